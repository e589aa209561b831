/*
 * Draws the single-choice dialog's strings as radio rows and keeps one checked position, starting
 * from the dialog's checked argument. A tap on a radio updates that position, rebinds the rows,
 * sets the dialog's selectionMade flag and calls onCheckedChanged, which reports once and
 * dismisses. The flag keeps check changes caused by rebinding rows from reporting on their own.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.galrivo.wildflower.R;

public class SingleChoiceAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    final SingleChoiceDialogFragment dialog;
    private String[] items;
    /**
     * Position whose radio is drawn checked; a value outside the items checks none.
     */
    private int checkedIndex;

    public SingleChoiceAdapter(SingleChoiceDialogFragment dialog) {
        this.dialog = dialog;
        this.items = dialog.getItems();
        checkedIndex = dialog.getChecked();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = dialog.inflater.inflate(R.layout.layout_dialog_element_singlechoice, null);
        }
        RadioButton textView = (RadioButton) view.findViewById(R.id.dialog_singlechoice_btn);
        // Every row is set explicitly because recycled rows keep the check state of their previous
        // position.
        if (i == checkedIndex) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }
        textView.setText(items[i]);
        // The tag carries the position that onClick reads back as an int.
        textView.setTag(i);
        textView.setOnCheckedChangeListener(this);
        textView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag is cleared before reporting, so a later check change from the same tap reports
        // nothing more.
        if (dialog.listener != null && dialog.selectionMade) {
            dialog.selectionMade = false;
            // Reports an empty item string; the chosen position travels as checkedIndex.
            dialog.listener.onSelected(dialog.getCode(), "", checkedIndex);
            dialog.dismiss();
        }
    }

    /**
     * Records the tapped row and redraws, then reports the choice through onCheckedChanged at
     * once: the rebind changes no check when no other row on screen was checked.
     */
    @Override
    public void onClick(View view) {
        checkedIndex = (int) view.getTag();
        notifyDataSetChanged();
        dialog.selectionMade = true;
        onCheckedChanged((CompoundButton) view, true);
    }
}
