/*
 * Draws a floating section header over a RecyclerView grid of service models, showing the sort
 * name of the first visible item. On each frame, onDrawOver compares that item's section with the
 * next item's. When the item ends its section, the canvas shifts up so the next header appears to
 * push the current one away. The header view is then inflated, measured, laid out and drawn, and
 * the top item's section is stored for getSortIndex.
 */
package com.galdaro.client.service.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.service.model.ProjectServiceBySortResult;

import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    /**
     * 50dp converted to pixels in the constructor. It is the push-up threshold and also the exact
     * height used for headers whose layout height is fixed.
     */
    private int mTitleHight;//title的高度  可根据实际情况进行调整
    private LayoutInflater mLayoutInflater;
    private List<ProjectServiceBySortResult.ProjectServiceModel> mList;
    /**
     * Last section seen at the top, kept as a string. Starting at "0" keeps sortIndex at 0 while
     * section 0 is on top.
     */
    public String currentTag = "0";
    private int sortIndex = 0;

    public ItemHeaderDecoration(Context context, List<ProjectServiceBySortResult.ProjectServiceModel> mDatas){
        mTitleHight = 50;//50dp
        this.mContext = context;
        this.mList = mDatas;
        mTitleHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTitleHight, mContext.getResources().getDisplayMetrics());
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * This method and getItemOffsets only delegate, so no space is reserved and the header covers
     * the top rows.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The parent must use CustomGridLayoutManager, or this cast throws.
        CustomGridLayoutManager layoutManager = (CustomGridLayoutManager) parent.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // A negative position means no item is laid out.
        if (firstPosition < 0 || firstPosition >= mList.size()) {
            return;
        }

        String tag = "";

        if(firstPosition < mList.size()){
            tag += mList.get(firstPosition).getSection();
        }

        //获得当前位置的view
        RecyclerView.ViewHolder firstHolder = parent.findViewHolderForLayoutPosition(firstPosition);
        // The holder can be absent while the position is not yet laid out, so drawing is skipped
        // for that frame.
        if (firstHolder == null) {
            return;
        }
        View child = firstHolder.itemView;
        boolean canvasShifted = false;

        String suspensionTag = "";
        // The last item has no successor, so its header is never shifted.
        if (firstPosition + 1 < mList.size()) {
            suspensionTag += mList.get(firstPosition + 1).getSection();
            Log.d("ZHG-TEST_check","tag:"+tag + "--suspensionTag:"+suspensionTag + "----position:"+firstPosition + "___" + mList.get(firstPosition + 1).getSortName());

            if (tag == null || tag.equals(suspensionTag)) {
                //下一条目与当前条目属于同一section，头部不需要平移
            } else {
                //当前条目是section的末尾，头部随之上移
                Log.d("ZHG-TEST", "!!!!!!!!!!!!child.Height() = " + child.getHeight() + " , child.top = " + child.getTop() + " , mTitleHight = " + mTitleHight);

                // Height plus top is the item's bottom edge. Example: with a 150 px header, height
                // 200 and top -100 give a bottom of 100, so the canvas moves up 50 and the header
                // ends at the item's bottom.
                if (child.getHeight() + child.getTop() < mTitleHight) {
                    canvas.save();
                    canvasShifted = true;
                    //位移画布，为接下来绘制的头部
                    canvas.translate(0, child.getHeight() + child.getTop() - mTitleHight);
                }
            }
        }

        // Inflating against the parent without attaching turns the root's layout attributes into
        // layout params. If no params result, the header falls back to full width and content
        // height.
        View mSuspensionView = mLayoutInflater.inflate(R.layout.view_service_header, parent, false);

        TextView title = (TextView) mSuspensionView.findViewById(R.id.tv_title);
        title.setText("- " + mList.get(firstPosition).getSortName() + " -");


        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mSuspensionView.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            mSuspensionView.setLayoutParams(layoutParams);
        }

        mSuspensionView.setLayoutParams(layoutParams);

        // match_parent measures to the parent's inner size exactly and wrap_content measures up to
        // it. A fixed width is kept, but a fixed height is replaced by mTitleHight.
        int widthSpec;
        int heightSpec;
        //对宽度处理
        if(layoutParams.width == RecyclerView.LayoutParams.MATCH_PARENT){//全屏模式
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        }else if(layoutParams.width == RecyclerView.LayoutParams.WRAP_CONTENT){
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        }else{
            widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
        }

        //对高度处理
        if(layoutParams.height == RecyclerView.LayoutParams.MATCH_PARENT){
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        }else if(layoutParams.height == RecyclerView.LayoutParams.WRAP_CONTENT){
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        }else{
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHight, View.MeasureSpec.EXACTLY);
        }

        mSuspensionView.measure(widthSpec, heightSpec);
        mSuspensionView.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + mSuspensionView.getMeasuredWidth(), parent.getPaddingTop() + mSuspensionView.getMeasuredHeight());

        mSuspensionView.draw(canvas);

        // Restores only when save was called, keeping save and restore paired.
        if(canvasShifted)
            canvas.restore();//恢复画布到之前保存的状态

        // sortIndex changes only when the top section changes.
        if(!TextUtils.equals(tag,currentTag)){
            currentTag = tag;
            sortIndex = mList.get(firstPosition).getSection();
        }
    }

    public int getSortIndex() {
        return sortIndex;
    }
}
