package cn.galrivo.wildflower.fragments;

import android.view.View;

import cn.galrivo.wildflower.GuideUIActivity;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;

import com.avos.avoscloud.AVUser;

class WorldFabClickListener implements View.OnClickListener {

    final FlowerWorldFragment owner;

    WorldFabClickListener(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Signed-in users go to page 2, titled by a string resource. Others get a dialog tagged
        // with request code 100.
        if (AVUser.getCurrentUser() != null) {
            ((GuideUIActivity) this.owner.getActivity()).showUploadChoice(this.owner.getString(2131492921), 2);
        } else {
            // Not logged in: ask the user to log in or register first
            ((MessageDialogBuilder) MessageDialogFragment.builder(this.owner.getActivity(), this.owner.getActivity().getSupportFragmentManager()).setTitle(2131492930).setMessage(2131492929).setPositiveText(2131492927).setRequestCode(100)).setNegativeText(2131492918).show();
        }

    }
}
