/*
 * Shows a whole number as a row of digit images after a plus image, and animates each change in
 * steps. setNumSmoothChange caps the target at 999, works out a step size and passes start, target
 * and step to one reused IncrementTask. That task reposts itself on the main handler every 300 ms.
 * On each tick, getImageNums redraws the digits for the task's current value and startScaleAnima
 * pops the whole view from 1.5x back to 1x. The view and its task share currentNum; cancelAnim and
 * detaching stop the reposts and set currentNum to the target.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :金币增长view
 */
public class GoldSmoothChangeView extends LinearLayout {
	int changeNum;// 自增变化的数值大小
	int addTimes; // 增加的次数
	int timeGap; // 变化的时间间隔
	Handler mainHandler;
	private IncrementTask task;
	Context mContext;
	private static final float MAX_SCALE = 1.2F; // 点赞时放大图片的大小
	private static final float MIN_SCALE = 1.0F; // 点赞时放大图片的大小
	private static final int REPEAT_COUNT = 4; // 重复次数
	/**
	 * Digit drawables indexed by digit value, so ids[7] draws a 7; getImageNums looks up each
	 * digit here.
	 */
	private int[] ids = new int[]{
			R.drawable.live_business_gold_add_num_0,
			R.drawable.live_business_gold_add_num_1,
			R.drawable.live_business_gold_add_num_2,
			R.drawable.live_business_gold_add_num_3,
			R.drawable.live_business_gold_add_num_4,
			R.drawable.live_business_gold_add_num_5,
			R.drawable.live_business_gold_add_num_6,
			R.drawable.live_business_gold_add_num_7,
			R.drawable.live_business_gold_add_num_8,
			R.drawable.live_business_gold_add_num_9,
	};
	private long duration = 1500; // 动画的时间,动态设置ImageView的数值变换的时间
	private int currentNum; // 当前的数值大小
	private static final int MAX_NUM = 999; // 最大显示数值
	/**
	 * Only digit views created by getImageNums after these are set use them. The constructor
	 * builds the plus view and the first digit view while both are still WRAP_CONTENT.
	 */
	private int imageWidthSize = LinearLayout.LayoutParams.WRAP_CONTENT,imageHeightSize = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Digit views, most significant first. The list only grows; views past the current digit count
	 * are hidden, not removed.
	 */
	private List<ImageView> imageViews;

	public GoldSmoothChangeView(Context context) {
		this(context, null);
	}

	/**
	 * The size reaches only digit views added later, because the chained constructor has already
	 * built the plus view and the first digit view.
	 */
	public GoldSmoothChangeView(Context context, int width, int height) {
		this(context, null);
		imageWidthSize = width;
		imageHeightSize = height;
	}

	public GoldSmoothChangeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int maxAddCount = 30; // 点赞的最大可累加数值的大小
	private boolean showIconAnim = false; // 点击时是否有可有赞的小icon动画
	private int totalNum = 0;// 显示的总数值
	private boolean showNumAnim;// 是否显示+1的动画

	public GoldSmoothChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mainHandler = LiveMainHandler.createMainHandler();
		mContext = context;
		// The plus image stays child 0. getImageNums inserts digits at index 1 and gives child 0 a
		// left margin of 0.
		ImageView plusImageView = new ImageView(context);
		plusImageView.setImageResource(R.drawable.live_business_gold_add_num_plus);
		addView(plusImageView, getLp());

		imageViews = new ArrayList<>();
		ImageView imageView = new ImageView(mContext);
		addView(imageView, getLp());
		imageViews.add(imageView);
		try {
			TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ImageSmoothChangeView);
			if (typedArray != null) {
				duration = typedArray.getInt(R.styleable.ImageSmoothChangeView_smoothAnimDuration, 1500);
				showIconAnim = typedArray.getBoolean(R.styleable.ImageSmoothChangeView_smoothShowIconAnim, false);
				showNumAnim = typedArray.getBoolean(R.styleable.ImageSmoothChangeView_smoothShowNumAnim, false);
				maxAddCount = typedArray.getInteger(R.styleable.ImageSmoothChangeView_smoothMaxAddCount, 30);
				typedArray.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initTextViewAttribute();
	}

	private LinearLayout.LayoutParams getLp() {
		LinearLayout.LayoutParams leftmargin = new LinearLayout.LayoutParams(imageWidthSize, imageHeightSize);
		leftmargin.gravity = Gravity.CENTER_VERTICAL;
		return leftmargin;
	}

	// 可以被子类重写
	protected void initTextViewAttribute() {
	}

	/**
	 * Digit-view count before the latest getImageNums call, compared with the new digit count to
	 * decide whether margins are reset.
	 */
	private int lastLen = 1;

	/**
	 * Splits newNum into decimal digits without leading zeros, so 305 gives {3, 0, 5} and 7 gives
	 * {7}. Only the lowest four digits are read. It then grows the view list to that digit count,
	 * shows one drawable per digit, hides the rest and returns the list.
	 */
	private List<ImageView> getImageNums(int newNum) {
		List<ImageView> views = imageViews;
		lastLen = views.size();
		int b0001 = newNum % 10000;
		int i4 = b0001 / 1000;
		int b001 = newNum % 1000;
		int i3 = b001 / 100;

		int b01 = newNum % 100;
		int i2 = b01 / 10;

		int i1 = newNum % 10;
		int[] strings = null;
		int length = 4;

		if (i4 > 0) {
			strings = new int[]{i4, i3, i2, i1};
		} else {
			if (i3 > 0) {
				strings = new int[]{i3, i2, i1};
				length = 3;
			} else {
				if (i2 > 0) {
					strings = new int[]{i2, i1};
					length = 2;
				} else {
					strings = new int[]{i1};
					length = 1;
				}
			}
		}
		// True only when more digits are needed than views existed, which is also the only case
		// where views are added below.
		boolean changeMagin = length - lastLen > 0;
		int addCount = length - views.size();
		for (int i = 0; i < addCount; i++) {
			ImageView imageView = new ImageView(mContext);
			views.add(0, imageView);
			LinearLayout.LayoutParams leftmargin = new LinearLayout.LayoutParams(imageWidthSize, imageHeightSize);
			leftmargin.gravity = Gravity.CENTER_VERTICAL;
			// Index 1 places each new view right after the plus image and before the existing
			// digits, which matches its place at the front of views.
			addView(imageView, 1, leftmargin);
		}
		if (changeMagin) {
			// Every child is cast to ImageView, so the layout may hold only image children. Each
			// child after the first overlaps its left neighbour by 2 dp.
			for (int i = 0; i < getChildCount(); i++) {
				ImageView childAt = (ImageView) getChildAt(i);
				LinearLayout.LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				if (i > 0) {
					layoutParams.leftMargin = XesDensityUtils.dp2px(-2);
				} else {
					layoutParams.leftMargin = 0;
				}
				childAt.setLayoutParams(layoutParams);
			}
		}

		// Views fill from the left: showing 7 after 305 puts 7 in the first view and makes the
		// other two GONE.
		for (int i = 0; i < views.size(); i++) {
			ImageView imageView = views.get(i);
			if (i < strings.length) {
				imageView.setVisibility(VISIBLE);
				imageView.setImageResource(ids[strings[i]]);
			} else {
				imageView.setVisibility(GONE);
			}
		}
		return views;
	}

	public void setImageViewSize(int width, int height){
		this.imageWidthSize = width;
		this.imageHeightSize = height;
	}

	/**
	 * 开启张大缩小的watch动画
	 */
	private void startScaleAnima(long duration) {
		// Scales the whole layout, plus image included. Ticks pass timeGap - 100, so with the 300
		// ms gap each pop lasts 200 ms and ends before the next tick.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1.5F, 1F),
				ObjectAnimator.ofFloat(this, "scaleY", 1.5F, 1F));
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	/**
	 * Example from 0 to 100 at the default duration: perAdd is 25 and the task starts at 25,
	 * showing 25, 50 and 75 at 0, 300 and 600 ms, then 100 at 900 ms. From 100 down to 40, perAdd
	 * is 15 and the view shows 85, 70, 55, then 40. A change of 1 or 2 lands on the target at the
	 * first tick.
	 */
	public void setNumSmoothChange(int newNum) {
		if (newNum > MAX_NUM) {
			newNum = MAX_NUM;
		}
		// Zero is not animated. It stops any running task, shows a single zero and resets the
		// stored values.
		if(newNum == 0){
			cancelAnim();
			getImageNums(0);
			totalNum = 0;
			currentNum = 0;
			return;
		}
		// Compares with the last requested target, not the shown value, so asking for the same
		// target again during an animation does nothing.
		if (totalNum == newNum) {
			return;
		}
		boolean isIncrement = totalNum < newNum;
		try {
			timeGap = 300; // 每次自增的时间间隔
			// With the default 1500 ms, addTimes is 5, so perAdd is a quarter of the gap: going
			// from 0 to 100 steps by 25. A duration of 300 to 599 ms makes addTimes 1; the divisor
			// is then kept at 1, so the value is reached in one step.
			addTimes = (int) (duration / timeGap);
			int perAdd = Math.abs(newNum - currentNum) / Math.max(addTimes - 1, 1); // 每次自动增长的数值大小
			// A perAdd of 1 or less is forced to 2.
			if (perAdd <= 1) {
				perAdd = 2;
			}
			// A single task is reused. setChangeParameter on a running task redirects it from its
			// current value, and the callback already posted carries on with the new values.
			if(task == null) {
				task = new IncrementTask(isIncrement ? currentNum + perAdd : currentNum - perAdd, newNum, perAdd,
						timeGap, showIconAnim, showNumAnim, isIncrement);
			}else {
				task.setChangeParameter(isIncrement ? currentNum + perAdd : currentNum - perAdd, newNum, perAdd,
						timeGap, showIconAnim, showNumAnim, isIncrement);
			}
			totalNum = newNum;
			// Setting isRunning before posting stops a second call made before the first tick from
			// posting the task twice.
			if(!task.isRunning()){
				task.isRunning = true;
				mainHandler.post(task);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断view动画是否播放中
	 */
	public boolean isAnimRunning(){
		return task !=null && task.isRunning();
	}

	/**
	 * 取消动画
	 */
	public void cancelAnim(){
		// After cancel, currentNum equals the last target, so the next change steps from there.
		if(task != null){
			task.cancel();
			removeCallbacks(task);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops further ticks once the view leaves the window. A later setNumSmoothChange clears
		// canceled and posts the task again.
		if(task != null) {
			task.cancel();
		}
	}

	/**
	 * Runnable that moves currentNum by increment toward endNum and reposts itself every timeGap
	 * ms. Once currentNum reaches or passes endNum, it shows endNum and stops reposting.
	 */
	class IncrementTask implements Runnable {
		int startNum;
		int increment;// 每次增加的数值
		long timeGap;// 每次增加的时间
		int endNum;
		boolean canceled; //是否取消
		ScaleAnimation animation;
		ScaleAnimation numAnimation;
		boolean hasAnimStarted = false; // 大小变化动画是否开启
		boolean hasNumAnimStarted = false; // 数值动画是否开启
		boolean showIconAnim;// 是否显示点的那个icon动画
		boolean showNumAnim;// 是否显示+1的动画
		boolean isIncrement = true; //是由小到大改变吗？
		boolean isRunning; //是否正在运行

		IncrementTask(int start, int end, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim,boolean isIncrement) {
			this.startNum = start;
			this.timeGap = timeGap;
			this.increment = increment;
			this.endNum = end;
			// Writes the outer currentNum, so the first tick shows start rather than the previous
			// value.
			currentNum = start;
			this.showIconAnim = showIconAnim;
			this.showNumAnim = showNumAnim;
			this.isIncrement = isIncrement;
			isRunning = false;
		}

		public void setChangeParameter(int start, int end, int increment, long timeGap, boolean showIconAnim, boolean showNumAnim,boolean isIncrement) {
			// Clearing canceled lets a task stopped by cancel run again when it is reposted.
			canceled = false;
			this.startNum = start;
			this.timeGap = timeGap;
			this.increment = increment;
			this.endNum = end;
			currentNum = start;
			this.showIconAnim = showIconAnim;
			this.showNumAnim = showNumAnim;
			this.isIncrement = isIncrement;
		}

		@Override
		public void run() {
			if (canceled) {
				return;
			}
			if ((currentNum < endNum && isIncrement) || (currentNum > endNum && !isIncrement)) {
				if (animation != null) {
					if (!hasAnimStarted) {
						if (!animation.hasStarted()) {
							hasAnimStarted = true;
						}
					}
				}
				if (numAnimation != null) {
					if (!hasNumAnimStarted) {
						if (!numAnimation.hasStarted()) {
							hasNumAnimStarted = true;
						}
					}
				}
				isRunning = true;
				getImageNums(currentNum);
				startScaleAnima(timeGap - 100);
				if (isIncrement) {
					currentNum += increment;
				} else {
					currentNum -= increment;
				}

				mainHandler.postDelayed(this, timeGap);
			} else {
				// Overshooting steps are never drawn; this branch shows the exact target instead.
				currentNum = endNum;
				getImageNums(endNum);
				startScaleAnima(timeGap - 100 );
				isRunning = false;
			}
		}

		public void cancel() {
			canceled = true;
			isRunning = false;
			// Leaves currentNum at the target instead of a value partway through.
			currentNum = endNum;
			mainHandler.removeCallbacks(this);
			if (animation != null) {
				animation.cancel();
				animation = null;
			}
			if (numAnimation != null) {
				numAnimation.cancel();
				numAnimation = null;
			}
		}

		public boolean isRunning() {
			return isRunning;
		}
	}
}
