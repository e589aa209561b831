/*
 * Settings screen built from the activity_settings XML. The change handler rejects a new value
 * when the changed preference is editPreference and accepts it for any other. The click handler
 * returns false, leaving clicks to the default handling.
 */
package cn.galrivo.wildflower;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsPreference extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private EditTextPreference editPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.activity_settings);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == editPreference) {
			return false;
		} else {
			return true;
		}
	}

}
