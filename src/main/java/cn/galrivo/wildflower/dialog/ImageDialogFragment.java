/*
 * Shows a dialog with an optional title, a zoomable image and up to two buttons, all read from the
 * fragment arguments that ImageDialogFragmentBuilder writes under the static keys. configure adds
 * each part only when its text is non-empty, and each button listener reports back through
 * getCallback. requestCode is resolved in onActivityCreated and is then passed to the button
 * callbacks and to onCancel's DismissListener. Those callbacks see 0 when there is no target
 * fragment and no request code argument.
 */
package cn.galrivo.wildflower.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.util.BitmapFiles;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class ImageDialogFragment extends BaseDialogFragment {

	/**
	 * Argument keys shared with ImageDialogFragmentBuilder, which writes the Bundle that the
	 * getters below read.
	 */
	protected static String imagePathKey = "image_path";
	protected static String titleKey = "title";
	protected static String positiveKey = "positive_button";
	protected static String negativeKey = "negative_button";
	
	/**
	 * Set in onActivityCreated; read by the button listeners and onCancel as the identifier handed
	 * to callbacks.
	 */
	protected int requestCode;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
    /**
     * Passes this class to the builder along with the context and fragment manager.
     */
    public static ImageDialogFragmentBuilder builder(Context context, FragmentManager fragmentManager) {
        return new ImageDialogFragmentBuilder(context, fragmentManager, ImageDialogFragment.class);
    }

    @Override
    protected DialogViewBuilder configure(DialogViewBuilder builder ) {    	
    	
    	String title = getTitle();
        if ( !TextUtils.isEmpty( title ) ) builder.setTitle( title );
        
        CharSequence imagePath = getImagePath();
        // A null or empty path skips the image entirely, which also keeps the charAt(0) check
        // below from running on an empty string.
        if (!TextUtils.isEmpty(imagePath)) {
        	PhotoView image = new PhotoView(getActivity());
        	// The image is 500 dp wide, converted by BitmapFiles.dpToPx, and fills its parent's
        	// height.
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BitmapFiles.dpToPx(getActivity(), 500), FrameLayout.LayoutParams.MATCH_PARENT);        	
        	image.setLayoutParams(lp);
        	// absolute paths are loaded as local files
        	if (imagePath.charAt(0) == '/') {
        		imageLoader.displayImage("file://" + imagePath, image, null, null);
        	} else {
        		imageLoader.displayImage(imagePath.toString(), image, null, null);
        	}        	
            builder.setCustomView( image );
        }
        
        String positive = getPositiveText();
        if ( !TextUtils.isEmpty( positive ) )
            builder.setNegativeButton( positive, new ImageDialogPositiveListener( this ) );

        String negative = getNegativeText();
        if ( !TextUtils.isEmpty( negative ) )
            builder.setPositiveButton( negative, new ImageDialogNegativeListener( this ) );

				
        return builder;
    }
       
    protected CharSequence getImagePath() {
        return getArguments().getCharSequence(imagePathKey);
    }
    
    protected String getTitle() {
        return getArguments().getString( titleKey );
    }

    protected String getPositiveText() {
        return getArguments().getString( positiveKey );
    }

    protected String getNegativeText() {
        return getArguments().getString( negativeKey );
    }

    /**
     * When a target fragment is set, it is the only candidate: if it does not implement
     * ButtonClickListener, null is returned and the activity is not consulted. Only without a
     * target is the activity checked.
     */
    protected ButtonClickListener getCallback() {
        Fragment targetFragment = getTargetFragment();
        if ( targetFragment != null ) {
            if ( targetFragment instanceof ButtonClickListener )
                return (ButtonClickListener) targetFragment;
        } else {
            if ( getActivity() instanceof ButtonClickListener )
                return (ButtonClickListener) getActivity();
        }

        return null;
    }

    /**
     * Same lookup rule as getCallback, but for DismissListener; a null result makes onCancel skip
     * the notification.
     */
    protected DismissListener getCancelListener() {
        Fragment targetFragment = getTargetFragment();
        if ( targetFragment != null ) {
            if ( targetFragment instanceof DismissListener )
                return (DismissListener) targetFragment;
        } else {
            if ( getActivity() instanceof DismissListener )
                return (DismissListener) getActivity();
        }

        return null;
    }

    
    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        
        // Replaces the dialog window's background with the rounded_dialog drawable.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog);

        // A target fragment's request code wins. Otherwise the code comes from the arguments under
        // DialogFragmentBuilder.requestCodeKey, defaulting to 0, and it stays 0 when there are no
        // arguments.
        if ( getTargetFragment() != null ) {
            requestCode = getTargetRequestCode();
        } else {
            Bundle args = getArguments();
            if ( args != null )
                requestCode = args.getInt( DialogFragmentBuilder.requestCodeKey, 0 );
        }
    }

    @Override
    public void onCancel( DialogInterface dialog ) {
        super.onCancel( dialog );

        // Only cancellation reaches here, not the button listeners' dismiss calls, so the
        // DismissListener hears about back-press or outside-touch closes only.
        DismissListener listener = getCancelListener();
        if ( listener != null )
            listener.onDismiss( requestCode );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
    }
}
