/*
 * Shows a help centre as an expandable list. Each question from the feedback_question array is a
 * group, and its single child shows the entry at the same index in feedback_answer. Both arrays
 * are loaded in initData before the adapter is attached. The adapter reads them through the
 * enclosing activity, so the answer array must have at least as many entries as the question
 * array.
 */
package com.galdaro.client.user.help;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

public class FeedBackHelpActivity extends BaseActivity {
	private String[] questionLists;
	private String[] answerLists;
	private ExpandableListView expand_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback_help);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setTitle("帮助中心");
		expand_lv = (ExpandableListView) findViewById(R.id.expand_lv);
	}

	@Override
	public void initData() {
		questionLists = getResources().getStringArray(R.array.feedback_question);
		answerLists = getResources().getStringArray(R.array.feedback_answer);
		expand_lv.setAdapter(new FeedBackHelpAdapter());
	}

	private class FeedBackHelpAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// The group count follows the questions only; getChild and getChildView index the
			// answer array with the same position.
			return questionLists.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each question has exactly one child, its answer, so the child position is never used
			// to pick content.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return questionLists[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return answerLists[groupPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// With one child per group, the group position alone identifies the child.
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates a fresh row.
			View view = View.inflate(FeedBackHelpActivity.this, R.layout.adapter_feedback_expand_groupview, null);
			TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
			ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
			View view_divider = view.findViewById(R.id.view_divider);
			tv_question.setText(questionLists[groupPosition]);
			// The divider's layout params are changed in place; the row is newly inflated and not
			// yet laid out, so the new height takes effect when the row is attached.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_divider.getLayoutParams();
			if (isExpanded) {
				iv_arrow.setImageResource(R.drawable.icon_help_up);
				// While a group is open its divider collapses to zero height, so the answer row
				// sits directly under the question; a closed group keeps the layout's divider
				// height.
				layoutParams.height = 0;
			} else {
				iv_arrow.setImageResource(R.drawable.icon_help_down);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = View.inflate(FeedBackHelpActivity.this, R.layout.adapter_feedback_expand_childview, null);
			TextView tv_answer = (TextView) view.findViewById(R.id.tv_answer);
			View view_divider = view.findViewById(R.id.view_divider);
			tv_answer.setText(answerLists[groupPosition]);
			// Because each group has a single child, the answer is always the last child, so its
			// divider is shown under every open question.
			if (isLastChild) {
				view_divider.setVisibility(View.VISIBLE);
			}else {
				view_divider.setVisibility(View.GONE);
			}
			
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
