/*
 * Shows a dialog built from the housekeeper help layout. Neither initView nor initData does any
 * setup, and the only action is the close icon, whose click dismisses the dialog.
 */
package com.galdaro.client.myhousekeeper;

import android.os.Bundle;

import butterknife.OnClick;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseDialogFragment;

public class HouseKeeperHelpDialogFragment extends BaseDialogFragment {


    /**
     * Attaches an empty argument bundle, so the fragment carries no state of its own.
     */
    public static HouseKeeperHelpDialogFragment newInstance() {
        HouseKeeperHelpDialogFragment fragment = new HouseKeeperHelpDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_fragment_housekeeper_help;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_close_dialog)
    public void onCloseDialogClick(){
        dismiss();
    }
}
