/*
 * Displays one guide image per page. newInstance stores the drawable id in the fragment's
 * arguments, onCreateView inflates and binds the layout, and onActivityCreated applies the id as
 * the image's background.
 */
package com.galdaro.client.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdaro.client.R;

public class GuidePageFragment extends Fragment{
    @BindView(R.id.iv_guide)
    ImageView iv_guide;

    public static GuidePageFragment newInstance(int bgId){
        Bundle args = new Bundle();
        GuidePageFragment fragment = new GuidePageFragment();
        // Passing the id through arguments rather than a field keeps it when the system recreates
        // the fragment.
        args.putInt("bgId", bgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_guide_page, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getInt yields 0 when the key is missing, and setBackgroundResource(0) clears the
        // background instead of failing.
        int bgId = getArguments().getInt("bgId");
        iv_guide.setBackgroundResource(bgId);
    }
}
