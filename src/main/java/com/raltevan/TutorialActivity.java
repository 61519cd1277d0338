/*
 * Runs a four-page animated tutorial. onCreate fades in the title, gives the skip, done and
 * next-step buttons listener objects that hold this activity, and sizes the animation offsets from
 * the screen width. Those listeners change the package-visible step field and then call showStep,
 * which redraws the page for that step; skip jumps directly to 4. Each animated page hides the
 * next-step button and posts a delayed revealer runnable that checks step again when it fires. A
 * reveal scheduled for an earlier page therefore does nothing once the user has moved on.
 */
package com.raltevan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialActivity extends Activity {

    // Animation offsets in pixels, scaled to the screen width in onCreate
    private static int horizontalStep = 50;
    private static int verticalStep;
    /**
     * Starts at 0, which has no page in showStep, so the first next-step click moves it to page 1.
     */
    int step = 0;
    private final String tag = "TutorialActivity";

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // Create the tutorial view
        setContentView(R.layout.tutorial);

        TextView textViewMessage = (TextView)findViewById(R.id.tutorial_title);
        textViewMessage.setText(getResources().getString(R.string.welcome_to_raltevan));

        // Implement animations
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tutorial_title_fader);
        // Resetting lets the loaded fade start from its beginning.
        fadeInAnimation.reset();

        // Any animation already attached to the title is dropped before the fade starts.
        textViewMessage.clearAnimation();
        textViewMessage.startAnimation(fadeInAnimation);

        // Set up button listeners
        final Button buttonSkip = (Button) findViewById(R.id.button_skip_tutorial);
        buttonSkip.setOnClickListener(new TutorialSkipListener(this));
        final Button buttonDone = (Button) findViewById(R.id.button_done);
        buttonDone.setOnClickListener(new TutorialDoneListener(this));
        // Done stays hidden until page 4 makes it visible.
        buttonDone.setVisibility(View.INVISIBLE);
        final Button nextStepButton = (Button) findViewById(R.id.button_next_step);
        nextStepButton.setOnClickListener(new TutorialNextStepListener(this));

        // Adjust the size of the animations according to screen resolution
        DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // Example: a 1080-pixel-wide screen gives horizontalStep 180 and verticalStep 135. Both
        // are static, so every instance shares them and the initial 50 is replaced.
        horizontalStep = (metrics.widthPixels/6);
        verticalStep = (metrics.widthPixels/8);

    }

    // Show each tutorial animation step in sequence, with timing

    final void showStep() {

        // Views are looked up on each call rather than kept in fields, so every page works on the
        // current layout.
        TextView textViewMessage = (TextView)findViewById(R.id.tutorial_title);
        TextView textViewText = (TextView) findViewById(R.id.tutorial_text);

        ImageView imgTutorial1 = (ImageView) findViewById(R.id.icon_1000000);
        ImageView imgTutorial2 = (ImageView) findViewById(R.id.icon_100000);
        ImageView imgTutorial3 = (ImageView) findViewById(R.id.icon_10000);
        ImageView imgTutorial4 = (ImageView) findViewById(R.id.icon_1000);
        ImageView imgTutorial5 = (ImageView) findViewById(R.id.icon_100);
        ImageView imgTutorial6 = (ImageView) findViewById(R.id.icon_10);
        ImageView imgTutorial7 = (ImageView) findViewById(R.id.icon_1);
        ImageView imgTutorial8 = (ImageView) findViewById(R.id.tutorial_image);

        final Button nextStepButton = (Button) findViewById(R.id.button_next_step);
        final Button buttonSkip = (Button) findViewById(R.id.button_skip_tutorial);
        final Button buttonDone = (Button) findViewById(R.id.button_done);

        // Only shown at the last step
        final CheckBox checkboxDoNotShowTutorialAnymore = (CheckBox) findViewById(R.id.chk_do_not_show_tutorial);

        // Both sets are new on each call. The true argument makes their children share the set's
        // interpolator, and each page fills the sets and starts them on its icons.
        AnimationSet sequenceAnimationLeft = new AnimationSet(true);
        AnimationSet sequenceAnimationRight = new AnimationSet(true);

        // Only values 1 to 4 have a page; any other step leaves the screen as it is.
        switch(this.step) {

            case 1 : {

                // Hide the next-step button while the animation runs
                final Button buttonNextStep = (Button) findViewById(R.id.button_next_step);
                buttonNextStep.setVisibility(android.view.View.GONE);

                textViewMessage.setVisibility(android.view.View.GONE);
                textViewText.setText(TutorialActivity.this.getResources().getString(R.string.tutorial_expl_1));
                textViewText.setVisibility(android.view.View.VISIBLE);

                // Four icons appear on this page, and the tutorial image is removed.
                imgTutorial5.setVisibility(android.view.View.VISIBLE);
                imgTutorial3.setVisibility(android.view.View.VISIBLE);
                imgTutorial1.setVisibility(android.view.View.VISIBLE);
                imgTutorial6.setVisibility(android.view.View.VISIBLE);
                imgTutorial8.setVisibility(android.view.View.GONE);

                // The three left-set translations add up. By 8000 ms the net shift is
                // -horizontalStep (for example -180 px), and by 10000 ms it is back to zero, so
                // the icon ends where it began.
                TranslateAnimation animation1 = new TranslateAnimation(0,horizontalStep,0,0);
                animation1.setStartOffset(2000);
                animation1.setDuration(2000);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,-2*horizontalStep,0,0);
                animation1.setStartOffset(2000);
                animation1.setDuration(6000);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,horizontalStep,0,0);
                animation1.setStartOffset(8000);
                animation1.setDuration(2000);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);


                // The right-hand icon first slides in from 600 px right and 800 px down, reaching
                // its place at 1800 ms, before its shared moves start at 2000 ms.
                animation1 = new TranslateAnimation(600,0,800,0);
                animation1.setStartOffset(0);
                animation1.setDuration(1800);
                animation1.setFillAfter(true);

                sequenceAnimationRight.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,horizontalStep,0,0);
                animation1.setStartOffset(2000);
                animation1.setDuration(2000);
                animation1.setFillAfter(true);

                sequenceAnimationRight.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,-2*horizontalStep,0,0);
                animation1.setStartOffset(2000);
                animation1.setDuration(6000);
                animation1.setFillAfter(true);

                sequenceAnimationRight.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,horizontalStep,0,0);
                animation1.setStartOffset(8000);
                animation1.setDuration(2000);
                animation1.setFillAfter(true);

                sequenceAnimationRight.addAnimation(animation1);

                // Both sets start together, so after the entry slide the two icons move in
                // parallel.
                imgTutorial1.startAnimation(sequenceAnimationLeft);
                imgTutorial3.startAnimation(sequenceAnimationRight);

                // We need to reveal the next-step button again at the end of the animation sequence
                final Handler revealHandler = new Handler();
                Step1ButtonRevealer step1ButtonRevealer = new Step1ButtonRevealer(this, buttonNextStep);
                // The button returns at 6000 ms while the sets run until 10000 ms, and only if
                // step is still 1 then.
                revealHandler.postDelayed(step1ButtonRevealer, 6000);

                break;

            }

            case 2 : {

                // Dropping the page-1 animations from both icons stops their movement before the
                // page-2 sequence is attached.
                imgTutorial1.setAnimation(null);
                imgTutorial3.setAnimation(null);
                sequenceAnimationLeft.cancel();
                sequenceAnimationLeft.reset();
                sequenceAnimationRight.cancel();
                sequenceAnimationRight.reset();

                nextStepButton.setVisibility(android.view.View.GONE);
                // Hiding this icon means the shared set started on it below moves only the first
                // icon visibly.
                imgTutorial3.setVisibility(android.view.View.GONE);

                textViewText.setVisibility(android.view.View.GONE);
                textViewText.setText(TutorialActivity.this.getResources().getString(R.string.tutorial_expl_2));
                textViewText.setVisibility(android.view.View.VISIBLE);

                // This is the vertical counterpart of page 1: down verticalStep from 2000 to 3500
                // ms, up 2*verticalStep from 3500 to 6500 ms, then down verticalStep until 8000
                // ms. At 6500 ms the net shift is -verticalStep (for example -135 px), and it ends
                // at zero.
                TranslateAnimation animation1 = new TranslateAnimation(0,0,0,verticalStep);
                animation1.setStartOffset(2000);
                animation1.setDuration(1500);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,0,0,-2*verticalStep);
                animation1.setStartOffset(3500);
                animation1.setDuration(3000);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);

                animation1 = new TranslateAnimation(0,0,0,verticalStep);
                animation1.setStartOffset(6500);
                animation1.setDuration(1500);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);
                imgTutorial1.startAnimation(sequenceAnimationLeft);

                imgTutorial3.startAnimation(sequenceAnimationLeft);

                // We need to reveal the button again at the end of the animation sequence
                final Handler revealHandler = new Handler();
                Step2ButtonRevealer step2ButtonRevealer = new Step2ButtonRevealer (this, nextStepButton);
                // Fires at 6000 ms and acts only while step is still 2.
                revealHandler.postDelayed(step2ButtonRevealer , 6000);

                break;

            }

            case 3 : {

                // Clearing stops the page-2 movement on both icons before the new slide-in.
                imgTutorial1.clearAnimation();
                imgTutorial3.clearAnimation();
                sequenceAnimationLeft.cancel();
                sequenceAnimationLeft.reset();

                nextStepButton.setVisibility(android.view.View.GONE);

                textViewText.setVisibility(android.view.View.GONE);
                textViewText.setText(TutorialActivity.this.getResources().getString(R.string.tutorial_expl_3));
                textViewText.setVisibility(android.view.View.VISIBLE);

                imgTutorial4.setVisibility(android.view.View.VISIBLE);

                // Slides in from 400 px right and 800 px down, starting at 1000 ms and landing at
                // 2800 ms.
                TranslateAnimation animation1 = new TranslateAnimation(400, 0,800, 0);
                animation1.setStartOffset(1000);
                animation1.setDuration(1800);
                animation1.setFillAfter(true);

                sequenceAnimationLeft.addAnimation(animation1);

                imgTutorial4.startAnimation(sequenceAnimationLeft);

                // Now show the icon with a click sound
                final Handler iconRevealHandler = new Handler();
                // Timeline after the landing: the last icon appears with a click at 4500 ms. At
                // 5000 ms the next-step button returns and the sliding icon is hidden. Both
                // runnables first check that step is still 3.
                Step3IconRevealer step3IconRevealer = new Step3IconRevealer(this, imgTutorial7);
                iconRevealHandler.postDelayed(step3IconRevealer, 4500);

                // Now we can hide the animation and show the button
                final Handler buttonRevealHandler = new Handler();
                Step3ButtonRevealer step3ButtonRevealer = new Step3ButtonRevealer(this, nextStepButton, imgTutorial4);
                buttonRevealHandler.postDelayed(step3ButtonRevealer, 5000);

                break;

            }

            case 4 : {

                // This is also where skip lands from any page. Clearing every animated icon and
                // hiding the rest leaves only the closing text, the checkbox and the done button.
                imgTutorial1.clearAnimation();
                imgTutorial3.clearAnimation();
                imgTutorial4.clearAnimation();
                sequenceAnimationLeft.cancel();
                sequenceAnimationLeft.reset();
                sequenceAnimationRight.cancel();
                sequenceAnimationRight.reset();

                // Skip and next are hidden since no page follows; done is the button left on
                // screen.
                buttonSkip.setVisibility(android.view.View.GONE);
                nextStepButton.setVisibility(android.view.View.GONE);
                imgTutorial7.setVisibility(android.view.View.GONE);

                checkboxDoNotShowTutorialAnymore.setVisibility(android.view.View.VISIBLE);
                buttonDone.setVisibility(android.view.View.VISIBLE);

                imgTutorial5.setVisibility(android.view.View.GONE);
                imgTutorial1.setVisibility(android.view.View.GONE);
                imgTutorial2.setVisibility(android.view.View.GONE);
                imgTutorial3.setVisibility(android.view.View.GONE);
                imgTutorial4.setVisibility(android.view.View.GONE);
                imgTutorial8.setVisibility(android.view.View.GONE);

                textViewMessage.setVisibility(android.view.View.GONE);

                textViewText.setText(TutorialActivity.this.getResources().getString(R.string.tutorial_expl_4));
                // Text turns black here only; the earlier pages never set a text color.
                textViewText.setTextColor(TutorialActivity.this.getResources().getColor(R.color.black));
                textViewText.setVisibility(android.view.View.VISIBLE);

                break;

            }

        }
    }
}
