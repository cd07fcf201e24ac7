package com.soltera.corner_block;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Display the splashscreen at startup.
 */
public class SplashScreen extends CBActivity {

    /** Class log tag. */
    @SuppressWarnings("UnusedDeclaration")
    private static final String LOG_TAG = SplashScreen.class.getSimpleName();

    /** Handler messages : start the animations. */
    private static final int START_ANIMATION = 10;
    /** Handler messages : animation for a logo block. */
    private static final int ANIMATION_BLOCK = START_ANIMATION + 1;
    /** Handler messages : animation for the title texts. */
    private static final int ANIMATION_TITLE = START_ANIMATION + 2;
    /** Handler messages : start the game. */
    private static final int START_GAME = 100;

    /** Delay between each block of the logo to appear (long time). */
    private static final long DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen);

        final List<View> listIcon = new ArrayList<View>();
        // Insertion order is the order the blocks appear: top-left, top-right, bottom-right,
        // bottom-left.
        listIcon.add(findViewById(R.id.splashscreen_icon_tl));
        listIcon.add(findViewById(R.id.splashscreen_icon_tr));
        listIcon.add(findViewById(R.id.splashscreen_icon_br));
        listIcon.add(findViewById(R.id.splashscreen_icon_bl));
        for (View view : listIcon) {
            // Views stay hidden until their animation starts; the listener then makes them
            // visible.
            view.setVisibility(View.INVISIBLE);
        }
        List<TextView> listText = new ArrayList<TextView>();
        listText.add(findViewById(R.id.splashscreen_title));
        listText.add(findViewById(R.id.splashscreen_author));
        for (View view : listText) {
            view.setVisibility(View.INVISIBLE);
        }

        // Shorter animation when a game with at least two moves was saved
        long delay = DELAY;
        // Any exception, such as the file being absent, leaves the full delay.
        try {
            FileInputStream is = openFileInput("moves.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            // Two lines must be read before the animation is shortened; one line alone keeps the
            // full delay.
            if (line != null) {
                line = reader.readLine();
                if (line != null) {
                    delay = DELAY / 3;
                }
            }
            reader.close();
        } catch (Exception e) {
        }

        for (int i = 0; i < listIcon.size(); i++) {
            // With no saved game (delay 1500) the blocks appear at 1500, 3000, 4500 and 6000 ms;
            // with one, delay 500 gives 500, 1000, 1500 and 2000 ms.
            handler.sendMessageDelayed(Message.obtain(handler, START_ANIMATION, ANIMATION_BLOCK, 0, listIcon.get(i)), delay + i * delay);
        }
        // title
        for (View v : listText) {
            handler.sendMessageDelayed(Message.obtain(handler, START_ANIMATION, ANIMATION_TITLE, 0, v), delay + listIcon.size() * delay);
        }
        // The game starts after the titles: 3000 + 6000 + 3000 = 12000 ms, or 4000 ms when delay
        // is 500.
        handler.sendEmptyMessageDelayed(START_GAME, delay * 2 +listIcon.size() * delay + listText.size() * delay);
    }

    /**
     * Create an animation listener.
     *
     * @param view on which to display the animation.
     * @return the animation listener to execute.
     */
    private Animation.AnimationListener getAnimationListener(final View view) {
        // Shared by blocks and titles, so each view becomes visible exactly when its animation
        // begins.
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Run the animations, then start the game.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case START_ANIMATION:
                    // arg1 picks which animation to load and obj carries the target view; messages
                    // without a View are ignored.
                    if (msg.obj != null && msg.obj instanceof View) {
                        switch (msg.arg1) {
                            case ANIMATION_BLOCK:
                                Animation animationBlocks = AnimationUtils.loadAnimation(getBaseContext(), R.anim.splashscreen_block);
                                animationBlocks.setAnimationListener(getAnimationListener((View) msg.obj));
                                ((View) msg.obj).startAnimation(animationBlocks);
                                break;
                            case ANIMATION_TITLE:
                                Animation animationTitle = AnimationUtils.loadAnimation(getBaseContext(), R.anim.splashscreen_title);
                                animationTitle.setAnimationListener(getAnimationListener((View) msg.obj));
                                ((View) msg.obj).startAnimation(animationTitle);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case START_GAME:
                    // Started for a result so that onActivityResult runs when the game activity
                    // returns.
                    startActivityForResult(new Intent(SplashScreen.this, UI.class), 0);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Finishing here on any result keeps the back key from landing on the splash screen again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Use this to kill the splash screen on coming back to it.
        finish();
    }

    /**
     * Drop the pending messages so that leaving the splash screen does not start the game.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
