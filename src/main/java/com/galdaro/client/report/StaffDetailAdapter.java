/*
 * Binds the staff comment list to rows of avatar, name, date, text and star rating, reusing
 * recycled rows through a holder kept in each row's tag. The activity creates it with the first
 * page and calls setData after each appended page, which refreshes the list through
 * notifyDataSetChanged.
 */
package com.galdaro.client.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.report.model.StaffCommentListResult;

import java.util.List;

public class StaffDetailAdapter extends BaseAdapter {
    private Context                       context;
    /**
     * Held by reference, so appends the activity makes to the same list show after the next
     * notifyDataSetChanged.
     */
    private List<StaffCommentListResult.StaffCommentInfo> dataList;

    public StaffDetailAdapter(Context context, List<StaffCommentListResult.StaffCommentInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List<StaffCommentListResult.StaffCommentInfo> data) {
        this.dataList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not called for it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check; it is reached only for positions below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row and its holder only when no recycled view is given; otherwise it reads the
     * holder from the tag.
     */
    @SuppressLint({ "InflateParams", "NewApi" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleClass peopleClass;
        if (convertView == null) {
            peopleClass = new PeopleClass();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_serving_people_item, null);
            peopleClass.iv_serving_name = (TextView) convertView.findViewById(R.id.iv_serving_name);
            peopleClass.iv_serving_time = (TextView) convertView.findViewById(R.id.iv_serving_time);
            peopleClass.rb_serving_evaluate = (TextView) convertView.findViewById(R.id.rb_serving_evaluate);
            peopleClass.iv_serving_image = (CircleImageView) convertView.findViewById(R.id.iv_serving_image);
            peopleClass.rb_serving_ratingbar = (RatingBar) convertView.findViewById(R.id.rb_serving_ratingbar);
            convertView.setTag(peopleClass);
        } else {
            peopleClass = (PeopleClass) convertView.getTag();
        }

        StaffCommentListResult.StaffCommentInfo sCommentInfo = dataList.get(position);
        // With an empty image URL, the row gets the default portrait. Because the view may be
        // recycled, every row sets an image either way.
        if (TextUtils.isEmpty(sCommentInfo.getUserImg())) {
            peopleClass.iv_serving_image.setImageDrawable(context.getResources().getDrawable(R.drawable.img_h_portrait_o));
        } else {
            ImageLoader.with(context)
                      .url(sCommentInfo.getUserImg())
                      .placeholder(R.drawable.icon_img_default)
                      .error(R.drawable.icon_error_default)
                      .into(peopleClass.iv_serving_image);
        }
        peopleClass.iv_serving_name.setText(sCommentInfo.getUserName());
        peopleClass.iv_serving_time.setText(TimeUtil.getSimpleDate(sCommentInfo.getCreateDate()));
        peopleClass.rb_serving_evaluate.setText(sCommentInfo.getContent());
        // The comment's score sets the star rating directly.
        peopleClass.rb_serving_ratingbar.setRating(sCommentInfo.getScore());

        return convertView;
    }

    /**
     * View holder stored as the row tag. The private rating bar is still reachable, because
     * getView is in the enclosing class.
     */
    public class PeopleClass {
        public TextView       iv_serving_name;
        public TextView       iv_serving_time;
        public TextView       rb_serving_evaluate;
        public CircleImageView iv_serving_image;
        private RatingBar     rb_serving_ratingbar;
    }

}
