/*
 * Backs a list that shows a report's processing steps as a vertical timeline, one row per
 * ReportDetailInfo.ProcessInfo. While collapsed, it shows only the first two steps and puts a
 * "show all" row at position 2 when there are more than two. Tapping that row calls the listener,
 * and calling setShowAllPocess(true) then lists every step. getView inflates or reuses a row with
 * a cached view holder, and setViewData fills it from one step. The step fills the status text,
 * time, contact, rating, portrait and, for the priced statuses, the amount and completion photos.
 * setNewData swaps the whole list and redraws.
 */
package com.galdaro.client.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.RatingBarView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.R;
import com.galdaro.client.report.model.ReportDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailsAdapter extends BaseAdapter {
    private final static String TAG = ReportDetailsAdapter.class.getName();
    /**
     * Row kinds returned by getItemViewType; getView picks the step layout or the show-all layout
     * by comparing against these.
     */
    private static final int POCESS_ITEM = 1;
    private static final int SHOW_ALL_ITEM = 2;
    private Context context;
    private List<ReportDetailInfo.ProcessInfo> mProcessInfoList;
    private ReportDetailListener mDetailListener;
    /**
     * False means collapsed: getCount caps the rows at three and position 2 becomes the show-all
     * row.
     */
    private boolean isShowAllPocess = false;
    private RatingBar mRatingBar;

    public ReportDetailsAdapter(Context activity, List<ReportDetailInfo.ProcessInfo> mProcessInfoList, ReportDetailListener detailListener) {
        this.context = activity;
        this.mProcessInfoList = mProcessInfoList;
        this.mDetailListener = detailListener;
    }

    public boolean isShowAllPocess() {
        return isShowAllPocess;
    }

    /**
     * Changing the mode alters getCount and getItemViewType, so the list is told to redraw at
     * once.
     */
    public void setShowAllPocess(boolean showAllPocess) {
        isShowAllPocess = showAllPocess;
        notifyDataSetChanged();
    }

    /**
     * When expanded, every row is a step. When collapsed, only position 2 is the show-all row, and
     * getCount only reaches position 2 when more than two steps exist.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAllPocess)
            return POCESS_ITEM;

        if (position != 2) {
            return POCESS_ITEM;
        }
        return SHOW_ALL_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        if (isShowAllPocess)
            return 3;

        return 4;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows. Collapsed example: 5 steps give 3 rows (two steps plus
        // show-all), while 2 steps give 2 rows and no show-all row.
        int num = mProcessInfoList == null ? 0 : mProcessInfoList.size();
        if (isShowAllPocess) return num;
        return num > 2 ? 3 : num;
    }

    @Override
    public Object getItem(int position) {
        if (isShowAllPocess)
            return mProcessInfoList.get(position);
        // When collapsed, position 2 returns the marker string instead of a step, so callers must
        // not cast every item to ProcessInfo.
        return position == 2 ? "showAll" : mProcessInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        // A recycled contentView is reused as is and its tag cast back to the holder. This relies
        // on the list handing back only views of the same item type, which the view type methods
        // report.
        if (getItemViewType(position) == POCESS_ITEM) {
            ReportDetailViewHolder viewHolder;
            if (contentView == null) {
                viewHolder = new ReportDetailViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.adapter_maintenance_item, null);

                viewHolder.tv_maintenance_item_state = (TextView) contentView.findViewById(R.id.tv_maintenance_item_state);
                viewHolder.tv_maintenance_item_time = (TextView) contentView.findViewById(R.id.tv_maintenance_item_time);
                viewHolder.tv_maintenance_item_case = (TextView) contentView.findViewById(R.id.tv_maintenance_item_case);
                viewHolder.tv_maintenance_item_phone = (TextView) contentView.findViewById(R.id.tv_maintenance_item_phone);
                viewHolder.tv_maintenance_item_inkman = (TextView) contentView.findViewById(R.id.tv_maintenance_item_inkman);
                viewHolder.view_line_top = contentView.findViewById(R.id.view_line_top);
                viewHolder.tv_maintenance_item_des = (TextView) contentView.findViewById(R.id.tv_maintenance_item_des);
                viewHolder.v_maintenance_item_circle = contentView.findViewById(R.id.v_maintenance_item_circle);
                viewHolder.view_line = contentView.findViewById(R.id.view_line);
                viewHolder.iv_maintenance_item_image = (CircleImageView) contentView.findViewById(R.id.iv_maintenance_item_image);
                viewHolder.tv_maintenance_item_images_number = (TextView) contentView.findViewById(R.id.tv_worked_images_number);
                viewHolder.rl_show_images = (RelativeLayout) contentView.findViewById(R.id.rl_worked_images);
                viewHolder.iv_maintenance_item_images = (ImageView) contentView.findViewById(R.id.iv_worked_images);
                viewHolder.rb_mainrenance_ratingbar = (RatingBarView) contentView.findViewById(R.id.rb_mainrenance_ratingbar);
                contentView.setTag(viewHolder);

            } else {
                viewHolder = (ReportDetailViewHolder) contentView.getTag();
            }
            // The holder is refilled on every call, including reused rows, so setViewData must set
            // every view it touches to a definite state.
            setViewData(position, viewHolder);
        }
        if (getItemViewType(position) == SHOW_ALL_ITEM) {
            ReportDetailViewHolder viewHolder;
            if (contentView == null) {
                viewHolder = new ReportDetailViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.adapter_maintenance_show_all_item, null);
                viewHolder.tv_show_all = contentView.findViewById(R.id.show_all);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ReportDetailViewHolder) contentView.getTag();
            }
            if (position != 2) {
                setViewData(position, viewHolder);
            }
            // The click listener is set again on each bind; mDetailListener must be non-null or
            // the tap throws.
            viewHolder.tv_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDetailListener.showAllPocess();
                }
            });
        }
        return contentView;
    }



    /**
     * Fills one step row from mProcessInfoList.get(position), so position must index the real
     * list, not the show-all row. Row state is set in layers: colors, connecting lines, the
     * description, then status-specific views that may override earlier visibility and text.
     */
    private void setViewData(int position, ReportDetailViewHolder viewHolder) {
        // The first step is the highlighted one, with its own dot and darker text. Every other row
        // gets the second dot and light gray text.
        if (position == 0) {
            viewHolder.v_maintenance_item_circle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.maintenance_dot));
            viewHolder.tv_maintenance_item_state.setTextColor(context.getResources().getColor(R.color.sigorange));
            viewHolder.tv_maintenance_item_time.setTextColor(context.getResources().getColor(R.color.light_gray));
            viewHolder.tv_maintenance_item_case.setTextColor(context.getResources().getColor(R.color.dkgray));
            viewHolder.tv_maintenance_item_des.setTextColor(context.getResources().getColor(R.color.dkgray));
            viewHolder.tv_maintenance_item_inkman.setTextColor(context.getResources().getColor(R.color.dkgray));
        } else {
            viewHolder.v_maintenance_item_circle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.maintenance_dot_two));
            viewHolder.tv_maintenance_item_state.setTextColor(context.getResources().getColor(R.color.light_gray));
            viewHolder.tv_maintenance_item_time.setTextColor(context.getResources().getColor(R.color.light_gray));
            viewHolder.tv_maintenance_item_case.setTextColor(context.getResources().getColor(R.color.light_gray));
            viewHolder.tv_maintenance_item_inkman.setTextColor(context.getResources().getColor(R.color.light_gray));
            viewHolder.tv_maintenance_item_des.setTextColor(context.getResources().getColor(R.color.light_gray));
        }
        final ReportDetailInfo.ProcessInfo data = mProcessInfoList.get(position);
        // With a single step neither connecting line is drawn. Otherwise the first row hides its
        // upper line and the last row hides its lower line.
        if (mProcessInfoList.size() == 1) {
            viewHolder.view_line.setVisibility(View.INVISIBLE);
            viewHolder.view_line_top.setVisibility(View.INVISIBLE);
        } else {
            if (position == 0) {
                viewHolder.view_line_top.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.view_line_top.setVisibility(View.VISIBLE);
            }
            // This compares against the full list size, not getCount. Collapsed with 4 steps, row
            // 1 is not the last index (3), so its lower line stays visible above the show-all row.
            if (mProcessInfoList.size() - 1 == position) {
                viewHolder.view_line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
        }
        // This visibility is set before the status branch below. For statuses 08, 18 and 16 that
        // branch replaces the text and sets the visibility again from the price.
        if (TextUtils.isEmpty(data.getDescription())) {
            viewHolder.tv_maintenance_item_case.setVisibility(View.GONE);
        } else {
            viewHolder.tv_maintenance_item_case.setVisibility(View.VISIBLE);
            viewHolder.tv_maintenance_item_case.setText(data.getDescription());
        }

        viewHolder.tv_maintenance_item_state.setText(getStatusDesc(data.getStatus()));
        // Keeps the first 16 characters of the creation date, such as the date plus hours and
        // minutes of a "yyyy-MM-dd HH:mm:ss" value. A shorter string makes substring throw.
        viewHolder.tv_maintenance_item_time.setText(data.getCreateDate().substring(0, 16));
        // Only status 05 shows the contact, and its portrait opens the staff member's profile. The
        // label shows the masked number, while dialing uses the full number. ACTION_DIAL opens the
        // dialer without placing the call.
        if (!TextUtils.isEmpty(data.getStatus()) && data.getStatus().equals("05")) {
            viewHolder.tv_maintenance_item_inkman.setVisibility(View.VISIBLE);
            viewHolder.tv_maintenance_item_phone.setVisibility(View.VISIBLE);
            viewHolder.tv_maintenance_item_phone.setText(StringUtil.getPhoneEncryption(data.getUserMobile()));
            viewHolder.tv_maintenance_item_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getUserMobile()));
                    context.startActivity(intent);
                }
            });
            viewHolder.iv_maintenance_item_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StaffDetailActivity.class);
                    intent.putExtra("name", data.getUserName());
                    intent.putExtra("phone", data.getUserMobile());
                    intent.putExtra("imgUrl", data.getUserImgUrl());
                    intent.putExtra("userId", data.getUserId());
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.tv_maintenance_item_inkman.setVisibility(View.GONE);
            viewHolder.tv_maintenance_item_phone.setVisibility(View.GONE);
            // The portrait's click is cleared for other statuses because a reused row may still
            // carry the profile listener from a status 05 step.
            viewHolder.iv_maintenance_item_image.setOnClickListener(null);
        }
        // A rating is shown only for status 10 with a score whose whole part is above zero. "3.5"
        // shows 3.5 marks, while "0.5" truncates to 0 and stays hidden. A non-numeric score makes
        // Float.valueOf throw.
        if ("10".equals(data.getStatus()) && !TextUtils.isEmpty(data.getScore()) && Float.valueOf(data.getScore()).intValue() > 0) {
            viewHolder.rb_mainrenance_ratingbar.setVisibility(View.VISIBLE);
            viewHolder.rb_mainrenance_ratingbar.setMark(Float.parseFloat(data.getScore()));
        } else {
            viewHolder.rb_mainrenance_ratingbar.setVisibility(View.GONE);
        }
        // The portrait is visible in both branches. A URL is loaded with the default portrait as
        // placeholder and error image, and an empty URL falls back to that same image directly.
        if (!TextUtils.isEmpty(data.getUserImgUrl())) {
            viewHolder.iv_maintenance_item_image.setVisibility(View.VISIBLE);
            String photo = StringUtil.checkUrlProfix(data.getUserImgUrl());
            Log.i(TAG, "setViewData: " + photo);
            ImageLoader.with(context).url(StringUtil.checkUrlProfix(data.getUserImgUrl())).placeholder(R.drawable.img_p_portrait_o).error(R.drawable.img_p_portrait_o).into(viewHolder.iv_maintenance_item_image);
        } else {
            viewHolder.iv_maintenance_item_image.setVisibility(View.VISIBLE);
            viewHolder.iv_maintenance_item_image.setImageResource(R.drawable.img_p_portrait_o);
        }
        // The photo area and count are reset to hidden first, so a reused row does not keep photos
        // from a step that had them.
        viewHolder.rl_show_images.setVisibility(View.GONE);
        viewHolder.tv_maintenance_item_images_number.setVisibility(View.GONE);
        // From here on the status is dereferenced directly, so it must be non-null even though
        // getStatusDesc tolerates an empty one. Statuses 08, 18 and 16 show the amount, the
        // completion text and any photos.
        if (data.getStatus().equals("08") || data.getStatus().equals("18") || data.getStatus().equals("16")) {
            // The price must parse as a number or parseDouble throws. A price of zero or less
            // hides the amount line, though its text is still set below.
            if (Double.parseDouble(data.getPrice()) <= 0) {
                viewHolder.tv_maintenance_item_case.setVisibility(View.GONE);
            } else {
                viewHolder.tv_maintenance_item_case.setVisibility(View.VISIBLE);
            }
            // The amount ends in the plain currency unit for 08 and 16. For 18 it also gets the
            // payment prompt.
            viewHolder.tv_maintenance_item_case.setText("工单金额: " + data.getPrice() + (data.getStatus().equals("08") || data.getStatus().equals("16") ? "元" : "元,请支付"));
            viewHolder.tv_maintenance_item_des.setVisibility(View.VISIBLE);
            viewHolder.tv_maintenance_item_des.setText("完成情况: " + data.getDescription());
            // Only the first image URL is loaded as the thumbnail, and the label shows the total
            // count. Tapping opens PicShowActivity with the whole list starting at index 0, so the
            // parsed list must hold at least one entry.
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                final ArrayList<String> imgUrl = StringUtil.stringToHttpImgsArrayList(data.getImgUrl(), null);
                viewHolder.rl_show_images.setVisibility(View.VISIBLE);
                viewHolder.iv_maintenance_item_images.setVisibility(View.VISIBLE);
                viewHolder.tv_maintenance_item_images_number.setVisibility(View.VISIBLE);
                ImageLoader.with(context).url(StringUtil.checkUrlProfix(imgUrl.get(0))).placeholder(R.drawable.img_p_portrait_o).error(R.drawable.img_p_portrait_o).into(viewHolder.iv_maintenance_item_images);
                viewHolder.tv_maintenance_item_images_number.setText("共" + imgUrl.size() + "张");
                viewHolder.iv_maintenance_item_images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, PicShowActivity.class);
                        intent.putExtra("picList", imgUrl);
                        intent.putExtra("index", 0);
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.iv_maintenance_item_images.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_maintenance_item_des.setVisibility(View.GONE);
        }
        // The right padding of the amount/description line equals the thumbnail's layout width,
        // keeping its text from running under the thumbnail.
        viewHolder.tv_maintenance_item_case.setPadding(0, 0, viewHolder.iv_maintenance_item_images.getLayoutParams().width, 0);
        // Status 01 hides the thumbnail and the portrait with INVISIBLE rather than GONE, so the
        // row keeps their space.
        if (data.getStatus().equals("01")) {
            viewHolder.iv_maintenance_item_images.setVisibility(View.INVISIBLE);
            viewHolder.iv_maintenance_item_image.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Replaces the list reference without copying, and later edits to the caller's list show on
     * the next redraw.
     */
    public void setNewData(List<ReportDetailInfo.ProcessInfo> mProcessInfoList) {
        this.mProcessInfoList = mProcessInfoList;
        notifyDataSetChanged();
    }

    /**
     * Maps a status code to a display string. 02 and 03 share one string, as do 08 and 16, and
     * empty or unlisted codes give the unknown label.
     */
    private String getStatusDesc(String status) {
        if (TextUtils.isEmpty(status)) {
            return context.getString(R.string.report_unknown);
        }
        switch (status) {
            case "01":
                return context.getString(R.string.report_submit);
            case "02":
                return context.getString(R.string.report_being);
            case "03":
                return context.getString(R.string.report_being);
            case "06":
                return context.getString(R.string.report_being_processed);
            case "05":
                return context.getString(R.string.report_accepted);
            case "07":
                return context.getString(R.string.report_paused);
            case "00":
                return context.getString(R.string.report_cancel);
            case "08":
                return context.getString(R.string.report_wesleybb);
            case "09":
                return context.getString(R.string.report_paid);
            case "C1":
                return context.getString(R.string.report_delay);
            case "10":
                return context.getString(R.string.report_have_evaluation);
            case "18":
                return context.getString(R.string.report_no_payment);
            case "16":
                return context.getString(R.string.report_wesleybb);
            default:
                return context.getString(R.string.report_unknown);
        }
    }

    /**
     * Called when the show-all row is tapped. The adapter does not expand by itself, so the
     * implementer is expected to call setShowAllPocess(true).
     */
    public interface ReportDetailListener {
        void showAllPocess();
    }

    /**
     * Caches the looked-up child views in the row's tag. Show-all rows fill only tv_show_all and
     * step rows fill all the others.
     */
    private class ReportDetailViewHolder {
        private TextView tv_maintenance_item_state;
        private TextView tv_maintenance_item_time;
        private TextView tv_maintenance_item_case;
        private TextView tv_maintenance_item_phone;
        private TextView tv_maintenance_item_inkman;
        private View view_line_top;
        private TextView tv_maintenance_item_des;
        private View v_maintenance_item_circle;
        private RatingBarView rb_mainrenance_ratingbar;
        private View view_line;
        private View tv_show_all;
        private CircleImageView iv_maintenance_item_image;
        private TextView tv_maintenance_item_images_number;
        private ImageView iv_maintenance_item_images;
        private RelativeLayout rl_show_images;
    }
}
