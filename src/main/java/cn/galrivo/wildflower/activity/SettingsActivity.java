/*
 * Shows three settings rows: search mode, exam question total, and clearing exam records. onCreate
 * reads the two stored preference strings, finds each one's index in its value array, and shows
 * the label at that index from a parallel label array. Tapping a row opens a single-choice dialog
 * (request code 0 or 1) or a confirmation dialog (100). onSelected stores the chosen value and
 * refreshes the labels, and onPositive with 100 deletes the exam records. Each value array and its
 * label array must line up index by index.
 */
package cn.galrivo.wildflower.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.dialog.DismissListener;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;
import cn.galrivo.wildflower.dialog.SelectionListener;
import cn.galrivo.wildflower.dialog.SingleChoiceDialogFragment;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends SherlockFragmentActivity implements
		View.OnClickListener, SelectionListener, DismissListener,
		ButtonClickListener {
	private final String logTag = "SettingsActivity";
	private View searchModeRow, examTotalRow, clearCacheRow;
	private TextView searchModeValue, examTotalValue;
	/**
	 * Indexes both title_search_mode (the stored values) and title_search_method (the labels). It
	 * stays 0 when the stored value matches none.
	 */
	private int searchModeIndex = 0;
	private int examTotalIndex = 0;

	/**
	 * Indexes the label arrays with the current indices, so each label array must be at least as
	 * long as its value array.
	 */
	public void refreshLabels() {
		String[] searchModeLabels = getResources().getStringArray(
				R.array.title_search_method);
		String[] totalLabels = getResources().getStringArray(
				R.array.exam_total_pretty);
		searchModeValue.setText(searchModeLabels[searchModeIndex]);
		examTotalValue.setText(totalLabels[examTotalIndex]);
	}

	@Override
	public void onSelected(int requestCode, String tag, int position) {
		// Request code 0 is the search mode dialog and 1 is the exam total dialog. The position
		// indexes the value array: position 2, for example, stores title_search_mode[2] under
		// settings_search_mode. Any other code only refreshes the labels.
		if (requestCode == 0) {
			this.searchModeIndex = position;
			String[] searchModes = getResources().getStringArray(
					R.array.title_search_mode);
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(SettingsActivity.this);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("settings_search_mode", searchModes[position]);
			// commit writes synchronously, so the value is saved before refreshLabels runs.
			editor.commit();
		} else if (requestCode == 1) {
			this.examTotalIndex = position;
			String[] totals = getResources().getStringArray(R.array.exam_total);
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(SettingsActivity.this);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("exam_question_total", totals[position]);
			editor.commit();
		}
		this.refreshLabels();
	}

	@Override
	public void onPositive(int requestCode) {
		switch (requestCode) {
		case 100:
			WildFlowerApplication app = (WildFlowerApplication) getApplication();
			app.getDatabase().deleteExamRecords();
			// Only request code 100, from the clear-cache dialog, deletes records, and the static
			// shouldRefresh flag is raised afterwards.
			ExamRecordFlag.shouldRefresh = true;
			break;
		default:

		}

	}

	@Override
	public void onNegative(int requestCode) {

	}

	@Override
	public void onDismiss(int requestCode) {

	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by identity against the three views stored in onCreate.
		if (v == this.searchModeRow) {
			String[] searchModeLabels = getResources().getStringArray(
					R.array.title_search_method);
			// The dialog opens with the current index checked and reports back through onSelected
			// with request code 0.
			SingleChoiceDialogFragment.showSingleChoiceDialog(this, 0,
					getResources().getString(R.string.dialog_selection_title),
					searchModeLabels, this.searchModeIndex);
		} else if (v == this.examTotalRow) {
			String[] totalLabels = getResources().getStringArray(
					R.array.exam_total_pretty);
			SingleChoiceDialogFragment.showSingleChoiceDialog(this, 1,
					getResources().getString(R.string.datapref_exam_total),
					totalLabels, this.examTotalIndex);
		} else if (v == this.clearCacheRow) {
			// Confirming calls onPositive with 100. Cancelling goes to onNegative, which does
			// nothing.
			MessageDialogFragment.builder(this, getSupportFragmentManager())
					.setTitle(R.string.dialog_clear_title)
					.setMessage(R.string.dialog_clear_msg)
					.setPositiveText(R.string.dialog_confirmation).setRequestCode(100)
					.setNegativeText(R.string.dialog_cancel).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_settings);

		this.searchModeRow = findViewById(R.id.setting_search_mode);
		this.examTotalRow = findViewById(R.id.setting_exam_total);
		this.clearCacheRow = findViewById(R.id.setting_clear_cache);

		this.searchModeRow.setOnClickListener(this);
		this.examTotalRow.setOnClickListener(this);
		this.clearCacheRow.setOnClickListener(this);

		this.searchModeValue = (TextView) findViewById(R.id.setting_search_mode_value);
		this.examTotalValue = (TextView) findViewById(R.id.setting_exam_total_value);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(SettingsActivity.this);
		// Unset values default to "10" questions and search mode "2". Each is matched
		// case-insensitively against its value array.
		String total = pref.getString("exam_question_total", "10");
		String searchMode = pref.getString("settings_search_mode", "2");

		// search mode
		String[] searchModeLabels = getResources().getStringArray(
				R.array.title_search_method);
		String[] searchModes = getResources().getStringArray(
				R.array.title_search_mode);
		// The first case-insensitive match sets the index. If "2" sat at position 1 of
		// title_search_mode, the row would show title_search_method[1]. With no match the first
		// label is shown.
		for (int i = 0; i < searchModes.length; i++) {
			if (searchModes[i].equalsIgnoreCase(searchMode)) {
				this.searchModeIndex = i;
				break;
			}
		}
		this.searchModeValue.setText(searchModeLabels[this.searchModeIndex]);

		// exam total
		String[] totalLabels = getResources().getStringArray(
				R.array.exam_total_pretty);
		String[] totals = getResources().getStringArray(R.array.exam_total);
		// Same lookup for the exam total: "10" at position i shows exam_total_pretty[i].
		for (int i = 0; i < totals.length; i++) {
			if (totals[i].equalsIgnoreCase(total)) {
				this.examTotalIndex = i;
				break;
			}
		}
		this.examTotalValue.setText(totalLabels[this.examTotalIndex]);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back finishes with the enter/outto transition and reports the key as not handled by
		// returning false.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			this.overridePendingTransition(R.anim.enter, R.anim.outto);
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		// The up button closes the screen with the same transition as the back key.
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.enter, R.anim.outto);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	protected void onPause() {
		super.onPause();
		// Page time for logTag is counted only between onResume and onPause.
		MobclickAgent.onPageEnd(this.logTag);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.logTag);
		MobclickAgent.onResume(this);
	}
}
