/*
 * Reads every exam record through a prepared statement and turns each one into a map with a date
 * text and a rate text. The maps go into a list that the SimpleAdapter shares. onCreateView builds
 * the list view and raises shouldRefresh, so the first onResume loads the data. At each later
 * resume, either static flag causes a reload, and both flags are cleared.
 */
package cn.galrivo.wildflower.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.galrivo.slt.Stmt;
import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.database.GuideDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Page 3: the past exam results from tb_exam_records, newest first, one row each with the date
 * and the right answers of the total. It reloads on resume when either flag is set:
 * ExaminationActivity sets shouldRefresh after an exam, the package and unlock screens set
 * needsRefresh.
 */
public class ExamRecordFlag extends Fragment {
	/**
	 * Both flags are static, so setting them from another screen affects the next resume of
	 * whichever instance exists.
	 */
	public static boolean shouldRefresh = true;
	public static boolean needsRefresh = true;
	public GuideDatabase dao;
	public ArrayList<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private ListView listView;

	public void reloadRecords() {
		records.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Stmt stmt = dao.getConnection().prepare("select ex_right_score,ex_question_total,ex_test_endtime from tb_exam_records order by ex_test_endtime desc");
		try {
			while (stmt.step()) {
				int right = stmt.column_int(0);
				int total = stmt.column_int(1);
				Map<String, String> row = new HashMap<String, String>();
				// The end time is read as a long, and SimpleDateFormat formats a Number as epoch
				// milliseconds.
				row.put("date", format.format(stmt.column_long(2)));
				// The last argument is the truncated percentage: 7 right of 9 gives 700 / 9 = 77.
				// A total of 0 gives 0 rather than dividing by zero.
				row.put("rate", getString(R.string.challenge_item_rate, right, total, total == 0 ? 0 : right * 100 / total));
				records.add(row);
			}
		} finally {
			// The statement is closed in finally, so it is released even when step or a column
			// read throws.
			stmt.close();
		}
		((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dao = ((WildFlowerApplication) getActivity().getApplication()).getDatabase();
		View rootView = inflater.inflate(R.layout.exam_record_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.exam_record_list);
		listView.setEmptyView(rootView.findViewById(R.id.exam_record_empty));
		// The adapter holds the same records list that reloadRecords clears and refills, so a
		// reload only needs notifyDataSetChanged.
		listView.setAdapter(new SimpleAdapter(getActivity(), records, android.R.layout.simple_list_item_2,
				new String[] { "date", "rate" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// A newly built view has an empty adapter, so this forces a load at the next onResume even
		// if the flags were cleared before.
		shouldRefresh = true;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both flags are cleared before the reload, so one reload answers both requests.
		if (shouldRefresh || needsRefresh) {
			shouldRefresh = false;
			needsRefresh = false;
			reloadRecords();
		}
	}
}
