/*
 * Serves both registration and login with one form. onCreate reads the mode from the EXTRA_MODE
 * extra and fills in titles and labels through applyModeUi. It then attaches listener objects that
 * receive this activity: one to the submit button (along with a prepared toast), one to the login
 * button and one to the mode switch. resetForm returns the form to its editable state after an
 * attempt. saveUserAndFinish copies the logged-in user's user_id into the application before
 * closing.
 */
package cn.galrivo.wildflower.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.dialog.InputListener;
import cn.galrivo.wildflower.processbutton.iml.ActionProcessButton;
import cn.galrivo.wildflower.processbutton.iml.Mode;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.avos.avoscloud.AVUser;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;

public class LoginOrRegActivity extends SherlockFragmentActivity 
			implements InputListener{
	
	EditText usernameInput;
	EditText passwordInput;
	EditText confirmInput;
	ActionProcessButton submitButton;
	private Button loginButton;
	private Button modeSwitchButton;
	private boolean loginInProgress=false;
	/**
	 * Callers put MODE_REGISTER (1) or MODE_LOGIN (2) under this key. Any other value leaves the
	 * mode-dependent texts as they were.
	 */
	public static String EXTRA_MODE="login_reg_mode";
	public static int MODE_REGISTER=1;
	public static int MODE_LOGIN=2;
	/**
	 * Stays -1 until onCreate reads the extra; a missing key yields 0, which matches neither mode.
	 */
	int mode=-1;
	
	/**
	 * Re-enables the inputs and the button and clears the button's progress. The button text is
	 * reset only for the two known modes.
	 */
	final void resetForm(){
		submitButton.setEnabled(true);
		usernameInput.setEnabled(true);
		passwordInput.setEnabled(true);
		confirmInput.setEnabled(true);
		submitButton.setProgress(0);
		if(mode==MODE_REGISTER){
			submitButton.setText(getString(R.string.profile_reg_button_text));
		}else if(mode==MODE_LOGIN){
			submitButton.setText(getString(R.string.profile_login_button_text));
		}
	}
	
	/**
	 * The confirm label shows only in register mode. The switch button offers the other mode, and
	 * the title repeats the submit text.
	 */
	final void applyModeUi(){
		View confirmLabel=findViewById(R.id.profile_confirm_label);
		if(mode==MODE_REGISTER){
			getSupportActionBar().setTitle(getString(R.string.profile_reg_button_text));
			submitButton.setText(getString(R.string.profile_reg_button_text));
			modeSwitchButton.setText(R.string.profile_mode_switch_login);
			confirmLabel.setVisibility(View.VISIBLE);
		}else if(mode==MODE_LOGIN){
			getSupportActionBar().setTitle(getString(R.string.profile_login_button_text));
			submitButton.setText(getString(R.string.profile_login_button_text));
			modeSwitchButton.setText(R.string.profile_mode_switch_register);
			confirmLabel.setVisibility(View.GONE);
		}
	}
	
	final void saveUserAndFinish(){
		AVUser currentUser=AVUser.getCurrentUser();
		// With no current user, nothing is stored, but the activity still finishes.
		if(currentUser!=null){
			WildFlowerApplication app=(WildFlowerApplication)this.getApplication();
			
			long userId=currentUser.getLong("user_id");
	        app.userId=userId;
		}
		
		finish();
		return ;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView (R.layout.profile_login_activity);
        // getExtras() is dereferenced directly, so the activity must be started with extras.
        mode=getIntent().getExtras().getInt(EXTRA_MODE);
        
        usernameInput=(EditText)findViewById(R.id.profile_register_username_input);
        passwordInput=(EditText)findViewById(R.id.profile_register_password_input);
        confirmInput=(EditText)findViewById(R.id.profile_confirm_input);
        submitButton=(ActionProcessButton)findViewById(R.id.profile_submit_button);
        loginButton=(Button)findViewById(R.id.profile_login_button);
        modeSwitchButton=(Button)findViewById(R.id.profile_mode_switch);
        
        // The toast is only configured here, with a 2750 ms duration, and then handed to the
        // submit listener.
        SuperActivityToast successToast=new SuperActivityToast(this,SuperToast.Type.STANDARD);
        successToast.setBackground(SuperToast.Background.WHITE);
        successToast.setAnimations(SuperToast.Animations.POPUP);
        successToast.setDuration(2750);
        successToast.setTextSize(16);
        successToast.setTextColor(getResources().getColor(R.color.primary_semi_transparent));

        applyModeUi();
        submitButton.setMode(Mode.ENDLESS);
        submitButton.setOnClickListener(new LoginButtonClickListener(this,successToast));
        loginButton.setOnClickListener(new ForgotPasswordClickListener(this));
        modeSwitchButton.setOnClickListener(new LoginModeClickListener(this));
    }
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean handled=false;
		// Back closes with the same flip and zoom transition as Up and returns false. Other keys
		// go to super.
		if(KeyEvent.KEYCODE_BACK==keyCode){
            finish();
            overridePendingTransition(R.anim.card_flip_right_out, R.anim.zoom_exit);
		}
		else{
			handled=super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
	   	boolean handled=true;
    	switch(menuItem.getItemId()){
	        case android.R.id.home:{
	            finish();
	            overridePendingTransition(R.anim.card_flip_right_out, R.anim.zoom_exit);
	            break;
	        }
	        default:
	            handled=super.onOptionsItemSelected(menuItem);
	            break;
	    }
	    return handled;
	}  	
	
	@Override
	protected void onResume(){
		// The flag is cleared each time the activity returns to the foreground.
		this.loginInProgress=false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onInputConfirmed(int requestCode, String input) {
		
	}	
}
