/*
 * Builds a semi-transparent log overlay inside a caller-supplied container that is added to the
 * activity's content, and collects log lines into it through a single shared instance.
 * createLogPanel must run first: until it does, and after destroy, the log methods drop their
 * messages because the view fields are null. Each log call filters by level, formats a timestamped
 * line, colors it with a span and posts the append to the main thread. The close button calls
 * destroy, which detaches both views and clears the fields, so posts still queued do nothing.
 */
package com.xy.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ly.common.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogPanelHelper {
    // 日志等级常量定义 (对标 Android Log 等级)
    public static final int LEVEL_V = Log.VERBOSE; // 2: 最详细的日志
    public static final int LEVEL_D = Log.DEBUG;   // 3: 调试信息
    public static final int LEVEL_I = Log.INFO;    // 4: 普通信息
    public static final int LEVEL_W = Log.WARN;    // 5: 警告
    public static final int LEVEL_E = Log.ERROR;   // 6: 错误

    // 单例核心
    private static LogPanelHelper sInstance;

    private LinearLayout mRootLayout;
    private ScrollView mSvLog;
    private TextView mTvLogContent;
    /**
     * Bound to the main looper, so log calls from any thread touch the views only on the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ViewGroup viewGroup;

    /**
     * SimpleDateFormat is not thread-safe, so appendLog locks on this shared instance while
     * formatting.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    // 过滤等级：只有等于或级别高于该值的日志才会显示
    private int mFilterMinLevel = LEVEL_V;

    private LogPanelHelper() {
    }

    // 获取单例实例
    public static LogPanelHelper getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (sInstance == null) {
            sInstance = new LogPanelHelper();
        }
        return sInstance;
    }

    private int dp2px(Context ctx, float dp) {
        // Rounds to the nearest pixel: at density 2.75, 4 dp is 11.0 + 0.5 = 11.5, which truncates
        // to 11 px.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 透传事件的 ScrollView：触摸点在内容下方时不消费事件
    public static class TouchPassScrollView extends ScrollView {
        public TouchPassScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View child = getChildAt(0);
            if (child == null) return false;
            float y = ev.getY();
            if (y > child.getHeight()) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 创建日志悬浮面板
     */
    public void createLogPanel(Activity act, ViewGroup viewGroup) {
        // Kept so that destroy can detach the container from the activity later.
        this.viewGroup = viewGroup;
        mRootLayout = new LinearLayout(act);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootLayout.setLayoutParams(params);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setPadding(0, 0, 0, 0);
        mRootLayout.setOnTouchListener((v, event) -> false);

        mSvLog = new TouchPassScrollView(act);
        // Height 0 with weight 1 gives the scroll area whatever height the button row leaves over.
        LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        mSvLog.setLayoutParams(svParams);
        mSvLog.setBackgroundColor(Color.TRANSPARENT);

        mTvLogContent = new TextView(act);
        mTvLogContent.setTextSize(11);
        mTvLogContent.setPadding(dp2px(act, 4), dp2px(act, 4), dp2px(act, 4), dp2px(act, 4));
        mSvLog.addView(mTvLogContent);
        mRootLayout.addView(mSvLog);

        LinearLayout layout = new LinearLayout(act);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(0, dp2px(act, 6), 0, 0);

        TextView tvClear = new TextView(act);
        tvClear.setText(" 清空日志 ");
        tvClear.setTextSize(11);
        tvClear.setTextColor(0x88FFFFFF);
        tvClear.setGravity(Gravity.CENTER);
        tvClear.setBackgroundColor(0xff000000);
        tvClear.setPadding(10, 10, 10, 10);
        tvClear.setOnClickListener(v -> clearLog());
        layout.addView(tvClear);

        TextView tvClose = new TextView(act);
        tvClose.setText(" 关闭面板 ");
        tvClose.setTextSize(11);
        tvClose.setTextColor(0xFFFFFFFF);
        tvClose.setBackgroundColor(0XFF00ff00);
        tvClose.setPadding(10, 10, 10, 10);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setOnClickListener(v -> destroy());
        layout.addView(tvClose);

        mRootLayout.addView(layout);
        mRootLayout.setBackgroundColor(0x80000000);
        viewGroup.addView(mRootLayout);
        // A listener that returns false, plus a non-clickable container, lets touches fall through
        // to the activity.
        viewGroup.setOnTouchListener((v, event) -> false);
        viewGroup.setClickable(false);

        // The panel is three quarters of the screen width and three eighths of its height, so a
        // 1080x1920 screen gives 810x720.
        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(act) * 3 / 4.0f), (int) (ScreenUtils.getScreenHeight(act) / 2 * 3 / 4.0f));
        act.addContentView(viewGroup, wrapParams);
    }

    public void v(String tag, String msg) {
        appendLog(LEVEL_V, tag, msg);
    }

    public void d(String tag, String msg) {
        appendLog(LEVEL_D, tag, msg);
    }

    public void i(String tag, String msg) {
        appendLog(LEVEL_I, tag, msg);
    }

    public void w(String tag, String msg) {
        appendLog(LEVEL_W, tag, msg);
    }

    public void e(String tag, String msg) {
        appendLog(LEVEL_E, tag, msg);
    }

    // 内部核心执行方法：支持 TAG，并在主线程追加
    private void appendLog(int level, String tag, String msg) {
        // 过滤级别
        if (level < mFilterMinLevel) return;
        // Drops the message when no panel exists, either because it was never created or because
        // destroy has run.
        if (mTvLogContent == null || mSvLog == null) return;

        long now = System.currentTimeMillis();
        final String timeStr;
        synchronized (sdf) {
            timeStr = sdf.format(new Date(now));
        }

        // 样式配置
        char levelChar;
        int color;
        // Any level outside the five constants falls to the default case and is shown as E in red.
        switch (level) {
            case LEVEL_V:
                levelChar = 'V';
                color = 0x88AAAAAA;
                break;
            case LEVEL_D:
                levelChar = 'D';
                color = 0x8800FFFF;
                break;
            case LEVEL_I:
                levelChar = 'I';
                color = 0x8800FF00;
                break;
            case LEVEL_W:
                levelChar = 'W';
                color = 0x88FFFF00;
                break;
            case LEVEL_E:
            default:
                levelChar = 'E';
                color = 0x88FF4444;
                break;
        }

        // 拼接格式：[时间]E/TAG: 内容
        final String contentStr = String.format("[%s]%s/%s: %s\n", timeStr, levelChar, tag, msg);
        final SpannableStringBuilder builderContent = new SpannableStringBuilder(contentStr);
        // One span covers the whole line, and the 0x88 alpha keeps the text semi-transparent.
        builderContent.setSpan(new ForegroundColorSpan(color), 0, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mMainHandler.post(() -> {
            // 面板可能已在投递后被销毁
            if (mTvLogContent == null || mSvLog == null) return;
            mTvLogContent.append(builderContent);
            // 内存管理：超过 30000 字符时丢弃前 20000 字符
            if (mTvLogContent.getText().length() > 30000) {
                mTvLogContent.setText(mTvLogContent.getText().subSequence(20000, mTvLogContent.getText().length()));
            }
            // Scrolls to the end after each append so the newest line stays in view.
            mSvLog.fullScroll(View.FOCUS_DOWN);
        });
    }

    public void clearLog() {
        if (mTvLogContent == null) return;
        // Posted to the main handler so the clear is queued in order with appends already posted.
        mMainHandler.post(() -> {
            if (mTvLogContent != null) mTvLogContent.setText("");
        });
    }

    public void destroy() {
        // Removes the root from its container first, then removes the container from the activity
        // content.
        if (mRootLayout != null && mRootLayout.getParent() != null) {
            ((ViewGroup) mRootLayout.getParent()).removeView(mRootLayout);
        }

        if (viewGroup != null && viewGroup.getParent() != null) {
            ((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
        }

        // Clearing these fields turns queued and later appends into no-ops. The singleton stays
        // alive, so createLogPanel can build the panel again.
        mRootLayout = null;
        mSvLog = null;
        mTvLogContent = null;
        viewGroup = null;
    }
}
