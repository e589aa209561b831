/*
 * Handles the floating action button in FlowerWorldFragment: a signed-in user gets the upload
 * choice dialog, anyone else gets a prompt to register.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;

import cn.galrivo.wildflower.GuideUIActivity;
import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;

import com.avos.avoscloud.AVUser;

class WorldFabClickListener implements View.OnClickListener {

    final FlowerWorldFragment owner;

    WorldFabClickListener(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Sign-in is judged by whether the cloud SDK has a current user; the prompt's buttons
        // carry request code 100.
        if (AVUser.getCurrentUser() != null) {
            ((GuideUIActivity) this.owner.getActivity()).showUploadChoice(this.owner.getString(R.string.dialog_discovery_title), 2);
        } else {
            // Not logged in: ask the user to log in or register first
            MessageDialogFragment.builder(this.owner.getActivity(), this.owner.getActivity().getSupportFragmentManager()).setTitle(R.string.dialog_reg_title).setMessage(R.string.dialog_reg_msg).setPositiveText(R.string.dialog_ok).setRequestCode(100).setNegativeText(R.string.dialog_cancel).show();
        }

    }
}
