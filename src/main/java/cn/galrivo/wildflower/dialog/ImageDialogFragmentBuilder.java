/*
 * Collects the image dialog's settings and turns them into the argument Bundle read by
 * ImageDialogFragment, using that class's key constants so both sides agree. setImagePath returns
 * this for chaining. buildArguments applies the default button before writing the values.
 */
package cn.galrivo.wildflower.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.galrivo.wildflower.R;

public class ImageDialogFragmentBuilder extends DialogFragmentBuilder {
    private CharSequence imagePath;
    private String title;
    private String positiveText;
    private String negativeText;
    private boolean useDefaultButtons = false;
    
    protected ImageDialogFragmentBuilder( Context context, FragmentManager fragmentManager, Class fragmentClass ) {
        super( context, fragmentManager, fragmentClass );
    }

    @Override
    protected DialogFragmentBuilder asBuilder() {
        return self();
    }

    
    public ImageDialogFragmentBuilder setImagePath( CharSequence imagePath ) {
        this.imagePath = imagePath;
        return this;
    }
   
    
    @Override
    protected Bundle buildArguments() {
        // When default buttons are requested and neither text is set, the positive text becomes
        // R.string.ok. An empty string is not null, so it blocks this default.
        if ( useDefaultButtons && positiveText == null && negativeText == null )
            positiveText = context.getString( R.string.ok );

        Bundle args = new Bundle();
        // Null values are stored as well; the fragment's TextUtils.isEmpty checks then leave those
        // parts out.
        args.putCharSequence( ImageDialogFragment.imagePathKey, imagePath );
        args.putString( ImageDialogFragment.titleKey, title );
        args.putString( ImageDialogFragment.positiveKey, positiveText );
        args.putString( ImageDialogFragment.negativeKey, negativeText );

        return args;
    }    
    
    protected ImageDialogFragmentBuilder self() {
        return this;
    }
}
