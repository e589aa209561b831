/*
 * Shows a titled dialog built from the package_input layout, whose confirm and negative buttons
 * get the click listeners supplied through setup. setup must run before configure, because
 * configure only copies the stored title and listeners. The inflater comes from onActivityCreated
 * or, if it is still null, is fetched in configure.
 */
package cn.galrivo.wildflower.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.galrivo.wildflower.R;

public class PackageInputDialogFragment extends BaseDialogFragment {

	private String title;
	private LayoutInflater inflater;
	public static String TAG = "PackageInputDialogFragment";

	/**
	 * Public so callers can reach the buttons once configure has assigned them; they are null
	 * before that.
	 */
	public View positiveButton;
	public View negativeButton;

	private View.OnClickListener positiveListener, negativeListener;

	
	/**
	 * Empty public constructor, which the fragment framework needs to recreate the fragment.
	 */
	public PackageInputDialogFragment(){		
	}
	
	@Override
	public DialogViewBuilder configure(DialogViewBuilder builder ) {
		builder.setTitle(title);
		if (inflater == null) inflater = getActivity().getLayoutInflater();
		View custom = inflater.inflate(R.layout.package_input, null);
		positiveButton = custom.findViewById(R.id.confirm_input);
		// A null listener passed to setup leaves the button without a click handler.
		positiveButton.setOnClickListener(positiveListener);
		negativeButton = custom.findViewById(R.id.negative_button);
		negativeButton.setOnClickListener(negativeListener);
        builder.setCustomView(custom);
		return builder;
	}
	
	public void setup(String title, View.OnClickListener positiveListener, View.OnClickListener negativeListener){
		 this.title = title;
		 this.positiveListener = positiveListener;
		 this.negativeListener = negativeListener;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inflater = getActivity().getLayoutInflater();		
	}
}
