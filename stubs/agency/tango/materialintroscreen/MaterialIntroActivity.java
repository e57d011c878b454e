// Stand-in for the intro library's activity (not served), written from IntroActivity's calls: it
// shows the slides added with addSlide one at a time with Back and Next buttons; hideBackButton()
// hides Back; enableLastSlideAlphaExitTransition(true) fades the last slide out when it is passed;
// Next on the last slide calls onFinish(), which finishes.
package agency.tango.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added slides one at a time in one vertical layout of plain views, moved only by the
 * Back and Next buttons, with show() copying each builder's colours, image and texts into those
 * views; here a slide is the builder itself, unlike the library, whose activity takes built slide
 * fragments and pages them in a swipeable pager.
 */
public class MaterialIntroActivity extends AppCompatActivity {
    private final List<SlideFragmentBuilder> slides = new ArrayList<>();
    private int position;
    private boolean fadeLastSlide;
    private LinearLayout page;
    private ImageView image;
    private TextView title;
    private TextView description;
    private Button back;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(24);
        description = new TextView(this);
        back = new Button(this);
        back.setText("Back");
        next = new Button(this);
        next.setText("Next");
        for (View view : new View[] {image, title, description, back, next}) {
            page.addView(view);
        }
        for (TextView text : new TextView[] {title, description, back, next}) {
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
        }
        setContentView(page);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    show(position - 1);
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < slides.size() - 1) {
                    show(position + 1);
                } else if (fadeLastSlide) {
                    page.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            onFinish();
                        }
                    });
                } else {
                    onFinish();
                }
            }
        });
    }

    public void addSlide(SlideFragmentBuilder slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            show(0);
        }
    }

    /** Hides the Back button. */
    public void hideBackButton() {
        back.setVisibility(View.GONE);
    }

    /** Whether passing the last slide fades it out. */
    public void enableLastSlideAlphaExitTransition(boolean fade) {
        fadeLastSlide = fade;
    }

    /** Called when the last slide is passed. */
    public void onFinish() {
        finish();
    }

    private void show(int index) {
        position = index;
        SlideFragmentBuilder slide = slides.get(index);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor));
        back.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor));
        next.setBackgroundColor(ContextCompat.getColor(this, slide.buttonsColor));
        image.setImageResource(slide.image);
        title.setText(slide.title);
        description.setText(slide.description);
    }
}
