/*
 * Runs a picture quiz in which each question shows images of one plant and four name options, one
 * of them correct. onCreate loads all plant briefs, reads the question count from the
 * "exam_question_total" preference, builds the questions, and hands them to a QuestionPagerAdapter
 * on the pager. showNextQuestion advances the pager, and on the last page it scores the answers,
 * stores an exam record, sets the activity result and shows a score dialog. Dialog buttons come
 * back through onPositive with request codes 100 for exit and 200 for the score, and both finish
 * the activity.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.XGViewPager;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.dialog.DismissListener;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;
import cn.galrivo.wildflower.fragments.PlantListFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ExaminationActivity extends SherlockFragmentActivity implements DismissListener, ButtonClickListener {

	private final String pageName="ExaminationActivity";
	private XGViewPager viewPager;
	private GuideDatabase plantDao;

	private SparseArray<Integer[]> selectedAnswers = new SparseArray<Integer[]>();
	private int currentPosition = 0;
	private ArrayList<Plant> plantList;
	int correctCount = 0;
	int answeredCount = 0;

	/**
	 * 检索某种植物的所有图片
	 * 
	 * @param plantId
	 *            植物主键
	 * @return 此种植物所有图片的URL
	 */
	private ArrayList queryPlantImages(int plantId) {
		String[] argsOfPlant = new String[] { Integer.toString(plantId) };
		return plantDao.queryImages("im_pl_id=?", argsOfPlant);
	}

	private ArrayList<Question> questions;
	/**
	 * Index of the last plant not yet used as a correct answer; buildQuestions swaps each used
	 * plant to this index and then decrements it.
	 */
	private int remainingPlants;// 剩余植物数量
	/**
	 * Last valid index into plantList (size minus 1), used as the range for drawing wrong options.
	 */
	private int plantCount;// 植物总数

	private void showExitDialog() {
		MessageDialogBuilder messageDialog = (MessageDialogBuilder) MessageDialogFragment
				.builder(this, getSupportFragmentManager())
				.setTitle(R.string.exam_exit_title)
				.setMessage(R.string.exam_exit_message)
				.setPositiveText(R.string.action_back).setRequestCode(100);
		messageDialog.setNegativeText(R.string.cancel_action).show();
	}

	/**
	 * 交换指定Plant对象的位置
	 */
	public static void swapItems(ArrayList list, int index1, int index2) {
		// The element at index1 is cast to Plant, so the list must hold Plant objects.
		Plant tmp = (Plant) list.get(index1);
		list.set(index1, list.get(index2));
		list.set(index2, tmp);
	}

	final void showNextQuestion() {
		// The pager's current page is the question just answered; unless it is the last one, the
		// pager moves forward one page.
		currentPosition = viewPager.getCurrentItem();
		if (currentPosition < questions.size()-1) {
			viewPager.setCurrentItem(currentPosition + 1);
			Question unfinished = questions.get(currentPosition);
			if (unfinished.correctAnswer == unfinished.selected) {
			}
			int pos = 0;
			while (unfinished.correctAnswer != unfinished.optionValues[pos]) {
				pos++;
				if (pos > 3) {
					break;//不应该的发生
				}
			}
		} else {
			// The score counts questions whose selected id equals correctAnswer; 7 right out of 10
			// stores 7/10 and reports 14 points, since points are double the score.
			int score = 0;
			// 显示总成绩等
			for (Question ques : questions) {
				if (ques.correctAnswer == ques.selected) {
					score++;
				}
			}
			Intent data = new Intent();
			data.putExtra("score", score);
			// The record stores the score, the question count, and the span from onCreate's
			// startTime to now.
			plantDao.insertExamRecord(score, questions.size(), startTime,
					System.currentTimeMillis());
			// Result code 200 carries the score to the caller in the "score" extra.
			setResult(200, data);
			ExamRecordFlag.shouldRefresh = true;//标记考试记录有变动
			PlantListFragment.needsRefresh=true;//通知PlantListFragment刷新挑战记录
			// 显示成绩
			String msg = String.format("共完成%1d题，其中正确识别%2d,\n积分%3d",
					questions.size(), score, score * 2);
			// The score dialog cannot be cancelled, so it closes only through its button, whose
			// request code 200 finishes the activity in onPositive.
			MessageDialogBuilder dialog = (MessageDialogBuilder) ((MessageDialogBuilder) MessageDialogFragment
					.builder(this, getSupportFragmentManager()).setTitle("成绩")
					.setCancelable(false))
					.setMessage(msg).setPositiveText(R.string.action_back)
					.setRequestCode(200);
			dialog.show();

		}
	}

	/**
	 * 创建考试的随机题目
	 * 
	 * @param numbersOfQuestion
	 *            题目数量
	 * @return 创建好的考试题目列表
	 */
	private ArrayList<Question> buildQuestions(int numbersOfQuestion) {
		ArrayList<Question> result=new ArrayList<Question>();
		for (int i = 0; i < numbersOfQuestion; i++) {
			Question question=new Question(this);
			// With remainingPlants = r, random*r + 0.5 truncates to an index from 0 to r
			// inclusive, where the two ends are half as likely as the rest; for r = 9 the index is
			// 0 to 9.
			int posOfCorrect = (int) (Math.random() * remainingPlants + 0.5);
			Plant correctPlant = plantList.get(posOfCorrect);
			question.correctAnswer = correctPlant.id;// 记录正确的答案
			question.choices = queryPlantImages(correctPlant.id);
			// Picks one of the plant's images at random; with no images, size() is 0 and the index
			// is 0.
			question.selectedIndex = (int) (Math.random() * question.choices
					.size());
			// The same rounding on 3.0 gives a slot from 0 to 3, and cursor starts at the next
			// slot, wrapping 3 to 0.
			int correctOptionPos = (int) (Math.random() * 3.0 + 0.5); // 正确选项的位置
			int cursor = (correctOptionPos + 1) % 4; // 游标，指向要填的位置
			question.optionValues[correctOptionPos] = correctPlant.id;
			question.optionTexts[correctOptionPos] = String.format(
					"%1$s (%2$s)", correctPlant.name, correctPlant.alias);
			// The used plant moves to index remainingPlants, which is decremented below, so later
			// questions draw their correct plant only from unused ones.
			swapItems(plantList, posOfCorrect, remainingPlants);// 挪到最后

			int wrongOptions=0;
			while (wrongOptions<3) {
				// Wrong options are drawn from the whole list, including plants already used; a
				// draw is kept only if its id matches none of the four option slots, so no id
				// appears twice in a question.
				int posOfWrong = (int) (Math.random() * plantCount + 0.5);
				Plant wrongPlant = plantList.get(posOfWrong);
				int k = 0;
				while (k < 4) {
					if (wrongPlant.id == question.optionValues[k]) {
						break;
					}
					k++;
				}
				if (k > 3) {// 没有重复
					// 此处完成一次选项设置
					question.optionValues[cursor] = wrongPlant.id;
					question.optionTexts[cursor] = String.format("%1$s (%2$s)",
							wrongPlant.name, wrongPlant.alias);
					cursor++;
					if (cursor > 3) {
						cursor = 0;
					}
					wrongOptions++;
				}
			}

			remainingPlants--;// 一题已经完成
			result.add(question);
		}
		return result;
	}

	DisplayImageOptions displayOptions;
	ImageLoader imageLoader = ImageLoader.getInstance();
	TextView correctView;
	TextView progressView;
	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.title_activity_examination));
		setContentView(R.layout.examination);

		plantDao = ((WildFlowerApplication) this.getApplication()).getDatabase();
		
		String[] params=new String[]{Integer.toString(-1)};
		// Every plant with a primary key above -1 is loaded as a brief, so remainingPlants and
		// plantCount both start at the last index.
		plantList = plantDao.queryPlantBriefs(" pl_pk_id>?",(String[])params);
		remainingPlants = plantList.size() - 1;
		plantCount = plantList.size() - 1;
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

		slideAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);

		handler = new Handler();
		
		// The count is stored as a string preference and parsed here, defaulting to 10 questions.
		String questionTotalString=PreferenceManager.getDefaultSharedPreferences(this).getString("exam_question_total", "10");
		int total=Integer.parseInt(questionTotalString);
		questions = buildQuestions(total);
		// startTime is taken after the questions are built, so the recorded duration leaves out
		// the building time.
		startTime = System.currentTimeMillis();
		getWindow().setBackgroundDrawableResource(android.R.color.black);
		viewPager = (XGViewPager) findViewById(R.id.exam_pager);
		viewPager.setAdapter(new QuestionPagerAdapter(this, questions, this));
		pageIndicator = (CirclePageIndicator) findViewById(R.id.exam_indicator);
		// The indicator follows the same pager that holds one page per question.
		pageIndicator.setViewPager(viewPager);
		
		correctView=(TextView)findViewById(R.id.answer_correct);
		progressView=(TextView)findViewById(R.id.answer_progress);
		
		String correctTxtString=String.format("正确：%1$d", correctCount);
		correctView.setText(correctTxtString);
		
		String progressTxtString=String.format("答题进度：%1$d/%2$d",answeredCount,questions.size());
		progressView.setText(progressTxtString);
	
	}

	private PageIndicator pageIndicator;
	Handler handler;
	Animation slideAnimation;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation instead of leaving, and false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.showExitDialog();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onPositive(int id) {
		// Both the exit dialog (100) and the score dialog (200) close the quiz on their positive
		// button, and other ids are ignored.
		if (id == 100 || id == 200) {
			this.finish();
			overridePendingTransition(R.anim.abc_slide_in_left, R.anim.abc_slide_out_left);
		}

	}

	@Override
	public void onNegative(int id) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button asks for the same confirmation as Back and reports the item as
			// handled.
			this.showExitDialog();
			result=true;
			break;

		default:
			result= super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onDismiss(int id) {

	}

}
