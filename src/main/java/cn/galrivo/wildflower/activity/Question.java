/*
 * Holds one quiz question's state for the pager: four option texts, values and buttons, plus the
 * correct and selected values. -1 marks unset, and a question counts as answered once selected is
 * above zero.
 */
package cn.galrivo.wildflower.activity;

import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;

public class Question {
	public int correctAnswer;
	int selectedIndex;
	public int[] optionValues;
	public String[] optionTexts;
	public int selected;
	public RadioButton[] optionButtons;
	public ImageView imageView;
	ArrayList choices;
	final ExaminationActivity activity;

	public Question(ExaminationActivity activity) {
		this.activity = activity;
		this.correctAnswer = -1;
		this.selectedIndex = -1;
		this.optionTexts = new String[4];
		this.optionValues = new int[4];
		this.selected = -1;
		this.optionButtons = new RadioButton[4];
	}
}
