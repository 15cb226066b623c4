/*
 * Runs one round of a five-question quiz against an opponent. loadData collects the game's
 * question IDs, and setupInteface builds the header, the opponent badge and the phrase views.
 * showQuestion and setupQuestion then render each question with option buttons that spring in one
 * at a time through animateButton. onClick records the tapped option's index and shrinks that
 * button; showQuestion then fades the phrases and hideButon zooms out the old buttons before
 * setupQuestion builds the next set. The counters currentQuestionIndex, currentSpringIndex,
 * currentBtZOut and currentBtSmall carry progress across handler-posted steps. After the fifth
 * answer the code either pushes a sending fragment, or posts the question IDs and selections to a
 * finish endpoint and pushes a result fragment built from the JSON reply.
 */
package com.midevia.appsl.score.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Game;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.GameResult;
import com.midevia.appsl.score.model.Question;
import com.midevia.appsl.score.model.StarCategories;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CircularImageView;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.droidparts.net.image.ImageFetcher;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller must set game, opponent and category before the view is created, because onCreateView
 * reads them at once. game_id, isGameFinish and userData are read only when the fifth answer is
 * given. The fragment listens to its own option buttons through onClick.
 */
public class GameQuestionsFrgm extends BaseFrgm implements View.OnClickListener {


    //const
    private static final int FIRST_OPTION_TAG = 0;
    /**
     * These tags are the button indexes that onClick switches on to pick which entry of
     * optionsButtons gets the shrink animation. FIRST_OPTION_TAG above is index 0, and this one
     * and THIRD_OPTION_TAG are 1 and 2.
     */
    private static final int SECOND_OPTION_TAG = 1;
    private static final int THIRD_OPTION_TAG = 2;

    private FrameLayout frameLayout;
    private LinearLayout linearLayout;
    private LinearLayout questionTopper;
    private ScrollView scrollView;
    private TextView currentQuestion;
    private RelativeLayout scrollContainer;
    //game info
    public Game game;
    public UserData userData;
    public Users opponent;
    /**
     * Sent as game_id in the finish requests and handed to GameSendingFrgm.
     */
    public String game_id;
    public GameCategory category;
    /**
     * Read only for non-star opponents after the fifth answer. False pushes GameSendingFrgm, and
     * true posts the finish request from this fragment.
     */
    public boolean isGameFinish;
    /**
     * Set when a result fragment is pushed, so a later success callback cannot push a second one.
     */
    private boolean isGameResultStart = false;
    //opponent info
    private CircularImageView opponentImage;
    private TextView opponentName;
    private ImageFetcher opponentImageFetcher;
    //game result
    private GameResult gameResult;
    //springAnimation
    private Animation animFadeIn;
    private Animation animFadeOut;
    /**
     * One spring system drives every option spring this fragment creates.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    /**
     * Kept index-aligned with optionsButtons: spring i scales button i. Both lists are filled
     * together in setupQuestion and cleared together in removeOptionsAndSprings.
     */
    private ArrayList<Spring> buttonsSpring;
    private ArrayList<Button> optionsButtons;
    //questions
    private ArrayList<Integer> questionsIDForRequest;
    //selected options
    private ArrayList<Integer> selectedOptions;
    //game info
    private int maxOptions;
    /**
     * Index of the question on screen. onClick advances it before testing for the end of the
     * round, so it reaches 5 after the fifth answer.
     */
    private int currentQuestionIndex = 0;
    /**
     * Index of the next button animateButton reveals. It goes back to 0 when every button has been
     * shown or when the options are removed.
     */
    private int currentSpringIndex = 0;
    //ZoomOut anim
    private int currentBtZOut;
    //redimension anim
    private int currentBtSmall;
    //background
    private FrameLayout backgroundView;
    //text
    private TextView firstPhrase;
    private TextView secondPhrase;
    private TextView thirdPhrase;
    private Typeface myTypeface;
    //screen resorces details
    private Point size = new Point();
    /**
     * Width in pixels given to each option button's layout params in setupQuestion.
     */
    private int buttonSize;
    private ImageView categoryIcon;
    /**
     * Root view, kept in a field so that a later onCreateView can detach the old instance from its
     * former parent.
     */
    View vieww;

    //staruserinfo
    private ArrayList<StarCategories> starCategories;

    //ONCREATEVIEW
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (vieww != null) {
            // A view left over from an earlier creation is removed from its old parent before a
            // new one is inflated in its place.
            ViewGroup parent = (ViewGroup) vieww.getParent();
            if (parent != null)
                parent.removeView(vieww);
        }
        // If inflation throws InflateException, the exception is swallowed and vieww keeps its
        // previous value.
        try {
            vieww = inflater.inflate(com.midevia.appsl.score.R.layout.frgm_game_questions, container, false);
        } catch (InflateException e) {
        }
        // loadData has to run first: setupInteface ends by showing question 0, and that path uses
        // the button, spring and selection lists loadData creates.
        loadData();
        setupInteface();
        return vieww;
    }

    //SETUP INTERFACE

    // category icons indexed by category id
    Integer resorces[] = {com.midevia.appsl.score.R.drawable.my_score_total_matches_icon2x, com.midevia.appsl.score.R.drawable.you_just_got_to_icon_game2x, com.midevia.appsl.score.R.drawable.dream_on_icon_game2x, 0, com.midevia.appsl.score.R.drawable.so_satisfying_icon_game2x, com.midevia.appsl.score.R.drawable.spontaenously_icon_game2x, com.midevia.appsl.score.R.drawable.either_or_icon_game2x, com.midevia.appsl.score.R.drawable.el_loco_icon_game2x, com.midevia.appsl.score.R.drawable.frisky_icon_game2x, 0, com.midevia.appsl.score.R.drawable.sexy_is_icon_game2x, com.midevia.appsl.score.R.drawable.give_me_the_night_icon_game2x, com.midevia.appsl.score.R.drawable.have_you_ever_icon_game2x, 0, com.midevia.appsl.score.R.drawable.home_run_icon_game2x, com.midevia.appsl.score.R.drawable.foodgasm_icon_game2x, com.midevia.appsl.score.R.drawable.im_feeling_icon_game2x, com.midevia.appsl.score.R.drawable.deep_icon_game2x, com.midevia.appsl.score.R.drawable.seriously_icon_game2x, com.midevia.appsl.score.R.drawable.must_have_icon_game2x, com.midevia.appsl.score.R.drawable.simply_the_best_game2x, com.midevia.appsl.score.R.drawable.in_my_head_game2x, com.midevia.appsl.score.R.drawable.sporting_tudes_game2x, 0, com.midevia.appsl.score.R.drawable.vinyl_waxation_game2x, 0, 0, 0, 0, 0, com.midevia.appsl.score.R.drawable.random_play_game2x};
    /**
     * Binds the fixed views, loads the typeface and the screen size, and then shows the question
     * at currentQuestionIndex. resorces has 31 entries, so the category id must parse to a number
     * from 0 to 30.
     */
    public void setupInteface() {
        //background
        backgroundView = (FrameLayout) vieww.findViewById(com.midevia.appsl.score.R.id.frgmGameQuestionBackground);
        // The empty listener makes the background clickable, so taps on it are consumed there and
        // do not reach views underneath.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //animation
        animFadeIn = AnimationUtils.loadAnimation(getActivity(), com.midevia.appsl.score.R.anim.game_question_fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.game_question_fade_out);
        //toper UI
        this.questionTopper = (LinearLayout) vieww.findViewById(com.midevia.appsl.score.R.id.questionTopper);

        categoryIcon = (ImageView) vieww.findViewById(com.midevia.appsl.score.R.id.gameCategoryIcon);

        // The category id is a string parsed to an index into resorces; for example "6" picks the
        // seventh icon. Entries of 0 clear the icon's background.
        categoryIcon.setBackgroundResource(resorces[Integer.parseInt(category.getId())]);
        String fontName = "HelveticaNeueLTPro-Th.ttf";
        // The font file must exist under assets/fonts, since createFromAsset fails when the asset
        // is missing.
        myTypeface = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/" + fontName);

        //opponent info
        opponentName = (TextView) vieww.findViewById(com.midevia.appsl.score.R.id.opponent_name);
        // Shows the opponent's username in the header.
        opponentName.setText(opponent.getUsername());
        opponentImage = (CircularImageView) vieww.findViewById(com.midevia.appsl.score.R.id.opponent_image);
        opponentImage.setBorderWidth(1);
        opponentImage.setBorderColor(Color.parseColor("#00BFB3"));
        opponentImageFetcher = new ImageFetcher(getActivity());
        // Opponents who have played, and star opponents, show their real profile image. Others
        // show the blurred image if it is non-null and non-empty, and the unknown-user drawable
        // otherwise.
        if (opponent.isHasPlayed() || opponent.isStar()) {
            opponentImageFetcher.attachImage(opponent.getProfile_image(), opponentImage);
        } else if (opponent.getProfile_image_blur()==null){
            opponentImage.setBackgroundResource(R.drawable.unknowuser);
        }else if (opponent.getProfile_image_blur().isEmpty()){
            opponentImage.setBackgroundResource(R.drawable.unknowuser);
        } else {
            opponentImageFetcher.attachImage(opponent.getProfile_image_blur(), opponentImage);
        }
        // Shows progress such as "3/5", set in setupQuestion.
        this.currentQuestion = (TextView) vieww.findViewById(com.midevia.appsl.score.R.id.current_question_txtV);

        //container with scroll
        this.scrollContainer = (RelativeLayout) vieww.findViewById(com.midevia.appsl.score.R.id.scrollContainer);
        scrollView = new ScrollView(getActivity());
        linearLayout = (LinearLayout) vieww.findViewById(com.midevia.appsl.score.R.id.questionContainer);

        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);

        firstPhrase = (TextView) vieww.findViewById(com.midevia.appsl.score.R.id.gameQuestionFirstPhrase);
        // Despite its name, secondPhrase is the top view and thirdPhrase the bottom one.
        // setupQuestion puts phrase1 into secondPhrase whenever two or three phrases exist.
        secondPhrase = (TextView) vieww.findViewById(com.midevia.appsl.score.R.id.gameQuestionTopPhrase);
        thirdPhrase = (TextView) vieww.findViewById(com.midevia.appsl.score.R.id.gameQuestionBottomPhrase);
        firstPhrase.setTextColor(Color.WHITE);
        firstPhrase.setTypeface(myTypeface);
        firstPhrase.setGravity(Gravity.CENTER);
        secondPhrase.setTextColor(Color.WHITE);
        secondPhrase.setTypeface(myTypeface);
        secondPhrase.setGravity(Gravity.CENTER);
        thirdPhrase.setTextColor(Color.WHITE);
        thirdPhrase.setTypeface(myTypeface);
        thirdPhrase.setGravity(Gravity.CENTER);
        // The display size is read in raw pixels, so the thresholds below compare pixel widths.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(size);


        // Screens at most 540 px wide get smaller phrase text: 30 sp for the main phrase and 20 sp
        // for the other two.
        if (size.x <= 540) {
            Log.d("gamequestions -","resizing buttons");
            //redefine options size
            buttonSize = 400;
            firstPhrase.setTextSize(30);
            secondPhrase.setTextSize(20);
            thirdPhrase.setTextSize(20);
        } else {
            buttonSize = 600;
        }
        // Each option ends up 80% of the screen width; for example a 1080 px display gives 864 px
        // buttons.
        buttonSize = (int) (size.x * 0.8);
        //init question with 0 index
        showQuestion(currentQuestionIndex);
    }

    /**
     * Creates empty lists for buttons, springs and answers, and copies every question ID as an
     * Integer in the order game returns them.
     */
    public void loadData() {
        //options buttons
        optionsButtons = new ArrayList<Button>();
        //buttons spring
        buttonsSpring = new ArrayList<Spring>();
        //selected Options
        selectedOptions = new ArrayList<>();
        //questions IDs
        questionsIDForRequest = new ArrayList<Integer>();
        ArrayList<Question> questions = game.getQuestions();
        for (Question q : questions) {
            // Each question ID must be numeric text, or Integer.valueOf throws
            // NumberFormatException. This order matches the order answers are added to
            // selectedOptions, so the two lists pair up by position.
            questionsIDForRequest.add(Integer.valueOf(q.getId()));
        }
    }


    /**
     * Entry point for moving to a question. It resets the zoom-out counters and either builds
     * question 0 at once or first animates away the current screen.
     */
    private void showQuestion(int questionIndex) {
        //init animation
        currentBtZOut = 0;
        currentBtSmall = 0;
        // For later questions this fades the phrases back in and starts hideButon. setupQuestion
        // for the new index runs only after the last old button has zoomed out.
        if (questionIndex > 0) {
            //phrase anim
            Animation animFadeInTemp = AnimationUtils.loadAnimation(getActivity(), R.anim.game_question_fade_in);
            // One fade-in animation object is shared by every phrase view started here.
            this.firstPhrase.startAnimation(animFadeInTemp);
            // Hidden or gone phrases are not animated.
            if (secondPhrase.getVisibility() == View.VISIBLE) {
                this.secondPhrase.startAnimation(animFadeInTemp);
            }
            ;
            if (thirdPhrase.getVisibility() == View.VISIBLE) {
                this.thirdPhrase.startAnimation(animFadeInTemp);
            }
            ;
            //btAnim
            hideButon();

        } else {
            // For index 0 no buttons exist yet, so the question is built directly.
            setupQuestion(questionIndex);
        }
    }

    /**
     * Replaces the current buttons with those for the given question, fills the phrase views and
     * starts the staggered spring-in. The question's phrase2, phrase3 and options must be
     * non-null, since they are read without checks.
     */
    private void setupQuestion(int questionIndex) {
        //clear last question
        removeOptionsAndSprings();
        //parse question phrases

        int deltaY = 0;
        // Counting starts at 1 because phrase1 is always used. Each non-empty phrase2 or phrase3
        // adds one, so the count is 1, 2 or 3.
        int phraseCount = 1;
        // The game must hold a question at index questionIndex.
        Question actualQ = this.game.getQuestions().get(questionIndex);

        // Progress text assumes five questions; for example index 2 shows "3/5".
        currentQuestion.setText((questionIndex + 1) + "/5");
        if (!actualQ.getPhrase2().isEmpty()) {
            phraseCount++;
        }
        if (!actualQ.getPhrase3().isEmpty()) {
            phraseCount++;
        }
        Log.d("dasadsds", "phrase count " + phraseCount);
        // With one phrase only the first view is used. With two or three, phrase1 goes to the top
        // view, phrase2 to the first view and phrase3 to the bottom view; an empty one leaves its
        // view empty.
        switch (phraseCount) {
            //MODE A
            case 1: {
                // The topper is shown here only on screens wider than 540 px. The option-count
                // rule below then sets its final visibility.
                if (size.x > 540) {
                    this.questionTopper.setVisibility(View.VISIBLE);
                }
                //show just question
                Animation animFadeInTitle = AnimationUtils.loadAnimation(getActivity(), R.anim.game_sending_title_fade);
                this.firstPhrase.setText(actualQ.getPhrase1());
                this.secondPhrase.setVisibility(View.INVISIBLE);
                // The top view is made INVISIBLE, so it keeps its space, while the bottom view is
                // made GONE and gives up its space.
                this.thirdPhrase.setVisibility(View.GONE);
                this.firstPhrase.startAnimation(animFadeInTitle);
                deltaY = 20;
                break;
            }
            //MODE B
            case 2:
            case 3: {
                // Both views are made visible again because a one-phrase question shown earlier
                // may have hidden them.
                secondPhrase.setVisibility(View.VISIBLE);
                thirdPhrase.setVisibility(View.VISIBLE);
                Animation animFadeInTitle = AnimationUtils.loadAnimation(getActivity(), R.anim.game_sending_title_fade);
                this.secondPhrase.setText(actualQ.getPhrase1());
                this.firstPhrase.setText(actualQ.getPhrase2());
                this.thirdPhrase.setText(actualQ.getPhrase3());
                this.firstPhrase.startAnimation(animFadeInTitle);
                this.secondPhrase.startAnimation(animFadeInTitle);
                this.thirdPhrase.startAnimation(animFadeInTitle);
            }
        }
        ;
        //parse options
        maxOptions = actualQ.getOptions().size();
        // The topper shows only when there are exactly two options; any other count hides it.
        if (maxOptions != 2) {
            this.questionTopper.setVisibility(View.GONE);
        } else {
            this.questionTopper.setVisibility(View.VISIBLE);
        }
        ;
        for (int i = 0; i < maxOptions; i++) {
            int actualH = i * 110;
            actualH = deltaY + actualH;
            // Each button takes buttonSize as its width, wraps its height, and has layout weight
            // 1.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    buttonSize, ViewGroup.LayoutParams.WRAP_CONTENT, 1
            );
            // Only the gap between buttons gets a margin: every button but the last gets 40 px
            // below it.
            if (i != maxOptions - 1) {
                buttonLayoutParams.bottomMargin = 40;
            }
            ;
            String optionText = actualQ.getOptions().get(i);
            final Button optionButton = new Button(getActivity());
            optionButton.setText(optionText);

            // The Integer tag set further down replaces this String tag. onClick reads the tag
            // through toString, so either form parses to the index.
            optionButton.setTag(String.valueOf(i));
            optionButton.setOnClickListener(this);
            optionButton.setTextColor(Color.BLACK);
            optionButton.setBackgroundColor(Color.WHITE);
            // Buttons start at 20% scale; the spring listener then sets their scale from the
            // spring's current value.
            optionButton.setScaleX((float) 0.2);
            optionButton.setScaleY((float) 0.2);
            optionButton.setBackgroundResource(com.midevia.appsl.score.R.drawable.white_backgroud_game_result);
            optionButton.setTypeface(myTypeface);
            optionButton.setLayoutParams(buttonLayoutParams);
            optionButton.setMinHeight(80);
            optionButton.setTag(i);
            // Each button stays disabled and invisible until animateButton reveals it and, after
            // all are revealed, enables the whole set.
            optionButton.setEnabled(false);
            optionButton.setVisibility(View.INVISIBLE);
            //create spting
            Spring mScaleSpring = mSpringSystem.createSpring();
            mScaleSpring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float mappedValue = (float) spring.getCurrentValue();
                    optionButton.setScaleY(mappedValue);
                    optionButton.setScaleX(mappedValue);
                }
            });

            // Tension 50 with friction 2.3 is a lightly damped setting in Rebound, so the scale
            // moves past 1 before settling.
            SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(50, 2.3);
            mScaleSpring.setSpringConfig(config);
            this.buttonsSpring.add(mScaleSpring);
            optionsButtons.add(optionButton);
            this.linearLayout.addView(optionButton);
        }
        // Starts revealing the buttons from the first one, since currentSpringIndex was reset by
        // removeOptionsAndSprings.
        this.animateButton();
    }

    /**
     * Detaches every option button from the container and empties both parallel lists. The spring
     * index goes back to 0 so the next set animates from its first button.
     */
    private void removeOptionsAndSprings() {
        for (int i = 0; i < this.optionsButtons.size(); i++) {
            this.linearLayout.removeView(this.optionsButtons.get(i));
        }
        this.optionsButtons.clear();
        this.buttonsSpring.clear();
        this.currentSpringIndex = 0;
    }

    //BUTTONS ANIMATION
    private void animateButton() {
        Log.d("ANIMATING", "animating value :" + this.currentSpringIndex);
        // Once every button is revealed, all are enabled together, so no option can be tapped
        // while others are still springing in. With zero options this branch runs at once.
        if (this.currentSpringIndex == this.maxOptions) {
            this.currentSpringIndex = 0;
            for (int i = 0; i < this.optionsButtons.size(); i++) {
                Log.d("enabling", "enabled");
                this.optionsButtons.get(i).setEnabled(true);
            }
        } else {
            // Each pass reveals one button, drives its spring to 1 and schedules the next pass 500
            // ms later. For example, with three options the buttons appear at 0, 500 and 1000 ms,
            // and they are enabled at 1500 ms.
            this.buttonsSpring.get(currentSpringIndex).setEndValue(1);
            this.optionsButtons.get(currentSpringIndex).setVisibility(View.VISIBLE);
            this.currentSpringIndex++;
            // The Handler is created on the calling thread's looper; on the UI thread this keeps
            // the delayed passes on the UI thread as well.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    animateButton();
                }
            };
            handler.postDelayed(runnable, 500);
        }
        ;
    }

    //BUTTONS REMOVE ANIMATION
    private void hideButon() {
        // Zooms the buttons out one at a time. Each call handles the button at currentBtZOut and
        // stops once that counter reaches the number of buttons.
        if (this.currentBtZOut < this.optionsButtons.size()) {
            Animation animZoomOutButton = AnimationUtils.loadAnimation(getActivity(), R.anim.game_question_zoom_out);
            // The last button's zoom-out drives the transition: when it ends, all buttons are
            // removed, and 100 ms later setupQuestion builds the question at the index onClick
            // already advanced.
            if (this.currentBtZOut == this.optionsButtons.size() - 1) {
                //if last run next question
                animZoomOutButton.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeOptionsAndSprings();

                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                setupQuestion(currentQuestionIndex);
                            }
                        };
                        handler.postDelayed(runnable, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {

                animZoomOutButton.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Earlier buttons are hidden one after another as their zoom-outs end,
                        // counted by currentBtSmall, which showQuestion resets to 0.
                        optionsButtons.get(currentBtSmall).setVisibility(View.INVISIBLE);
                        currentBtSmall++;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // Each call starts one zoom-out and schedules the next call 100 ms later. With three
            // buttons the zoom-outs start at 0, 100 and 200 ms, and the call at 300 ms finds the
            // counter equal to the size and does nothing.
            optionsButtons.get(currentBtZOut).startAnimation(animZoomOutButton);
            this.currentBtZOut++;
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    hideButon();
                }
            };
            handler.postDelayed(runnable, 100);
        }
        ;
    }


    @Override
    public void onClick(View view) {
        // All options are disabled first so that a second tap cannot record another answer during
        // the transition.
        for (int i = 0; i < this.optionsButtons.size(); i++) {
            Log.d("enabling", "enabled");
            this.optionsButtons.get(i).setEnabled(false);
        }
        int optionSelected;
        // The tag is the option's index, so the stored answer is 0 for the first option, 1 for the
        // second, and so on.
        String selectedOptionTag = view.getTag().toString();
        optionSelected = Integer.parseInt(selectedOptionTag);
        // Answers are added in question order, matching the order of questionsIDForRequest.
        selectedOptions.add(Integer.valueOf(optionSelected));
        this.currentQuestionIndex++;
        // After the fifth answer the round ends. Star opponents go to the star finish request;
        // others go to the sending fragment, or to the plain finish request when isGameFinish is
        // true. Each path returns once its call has been made.
        if (this.currentQuestionIndex >= 5) {
            if (opponent.isStar()) {
                try {

                    runFinishGameStarRequest(game_id, questionsIDForRequest, Player.sharedPlayer().user.getToken(), selectedOptions);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if (!isGameFinish) {
                    // The sending fragment receives the same game ID, category, answers and
                    // question IDs that the finish requests would post.
                    GameSendingFrgm gameSendingFrgm = new GameSendingFrgm();
                    gameSendingFrgm.opponent = opponent;
                    Log.d("GAMEQUESTION ", "TO SENDING PAGE WITH GAMEID =" + game_id);
                    gameSendingFrgm.setGame_id(game_id);
                    gameSendingFrgm.setCategory(category);
                    gameSendingFrgm.setSelectedOptions(selectedOptions);
                    gameSendingFrgm.setQuestionsIDForRequest(questionsIDForRequest);
                    // The pushed fragment carries the category title.
                    pushChildFragmentWithTitle(gameSendingFrgm, category.getTitle(), false);
                    return;

                } else {
                    try {

                        runFinishGameRequest(game_id, questionsIDForRequest, Player.sharedPlayer().user.getToken(), selectedOptions);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        ;

        // The tapped button shrinks. When its animation ends, showQuestion runs with the already
        // advanced index, which fades the phrases and zooms out the whole set.
        switch (optionSelected) {
            case FIRST_OPTION_TAG:
                final Animation animSmallBtn1 = AnimationUtils.loadAnimation(getActivity(), R.anim.game_question_button_small);
                optionsButtons.get(0).startAnimation(animSmallBtn1);
                animSmallBtn1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        showQuestion(currentQuestionIndex);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case SECOND_OPTION_TAG:
                Animation animSmallBtn2 = AnimationUtils.loadAnimation(getActivity(), R.anim.game_question_button_small);
                optionsButtons.get(1).startAnimation(animSmallBtn2);
                animSmallBtn2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showQuestion(currentQuestionIndex);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case THIRD_OPTION_TAG:
                Animation animSmallBtn3 = AnimationUtils.loadAnimation(getActivity(), R.anim.game_question_button_small);
                optionsButtons.get(2).startAnimation(animSmallBtn3);
                animSmallBtn3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showQuestion(currentQuestionIndex);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
        }
        ;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void runFinishGameRequest(String game_id, ArrayList<Integer> questionsIDForRequest, String token, ArrayList<Integer> selectedOptions
    ) throws JSONException, Exception {
        // Both lists must hold at least five entries. Each is written as a bracketed,
        // comma-separated text array; for example IDs 12, 7, 33, 4 and 9 become "[12,7,33,4,9]",
        // and answers 0, 1, 0, 2 and 1 become "[0,1,0,2,1]".
        String qids = "[" + String.valueOf(questionsIDForRequest.get(0)) + "," + String.valueOf(questionsIDForRequest.get(1)) + "," + String.valueOf(questionsIDForRequest.get(2)) + "," + String.valueOf(questionsIDForRequest.get(3)) + "," + String.valueOf(questionsIDForRequest.get(4)) + "]";
        String selOp = "[" + String.valueOf(selectedOptions.get(0)) + "," + String.valueOf(selectedOptions.get(1)) + "," + String.valueOf(selectedOptions.get(2)) + "," + String.valueOf(selectedOptions.get(3)) + "," + String.valueOf(selectedOptions.get(4)) + "]";
        RequestParams params = new RequestParams();
        params.put("game_id", game_id);
        params.put("question_ids", qids);
        params.put("token", token);
        params.put("selections", selOp);
        // The callback builds a GameResult from the reply and pushes GameResultFrgm. On an error
        // flag, a missing field or a request failure, it removes the presented fragment instead.
        RestService.doFinishGameRequest(params, new RequestCallback() {

            @Override
            public void onCompleteSuccess(JSONObject jsonResponse) {
                try {
                    Log.d("GameFinishFrgm", " JSON VALUE " + jsonResponse);
                    if (jsonResponse != null) {
                        // An error answer, or one that lacks a field (JSONException), has no
                        // result to show: as on a failure, the presented fragment is removed. The
                        // 107 check only logs.
                        if (jsonResponse.getBoolean("error")) {
                            if (jsonResponse.getString("error_code") != null) {
                                if (jsonResponse.getString("error_code").equals("107")) {
                                    Log.d("GameQuestionsFrgm", " error runninGameFinishFrgm");
                                }
                            }
                            removePresentedFragment();
                            return;
                        }
                    }

                    // getString returns numeric JSON values as text, which Integer.valueOf parses;
                    // for example "matches": 3 gives 3.
                    if (jsonResponse != null) {
                        gameResult = new GameResult();
                        gameResult.setMatches(Integer.valueOf(jsonResponse.getString("matches")));

                        gameResult.setAchivements(Integer.valueOf(jsonResponse.getString("achivement")));
                        gameResult.setScore(Integer.valueOf(jsonResponse.getString("score")));
                        gameResult.setMessage(jsonResponse.getString("message"));
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    removePresentedFragment();
                    return;
                }
                // With a null response no new result is built, and the result fragment receives
                // whatever gameResult already holds.
                GameResultFrgm gameResultFrgm = new GameResultFrgm();
                gameResultFrgm.setGameResult(gameResult);
                // This result shows the userData field set on this fragment.
                gameResultFrgm.userData = userData;
                gameResultFrgm.gameCategory = category;
                gameResultFrgm.opponent = opponent;
                gameResultFrgm.profileImage = opponent.getProfile_image();
                gameResultFrgm.userName = opponent.getUsername();
                // Only the first successful reply pushes a result fragment.
                if (!isGameResultStart) {
                    isGameResultStart = true;
                    pushChildFragmentWithTitle(gameResultFrgm, category.getTitle(), false);
                }
            }

            @Override
            public void onFail(int statusCode, Throwable error,
                               JSONObject errorResponse) {
                // Any request failure removes the presented fragment and logs the status code and
                // error.
                removePresentedFragment();
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", error);
            }
        });
    }

    public void runFinishGameStarRequest(String game_id, ArrayList<Integer> questionsIDForRequest, String token, ArrayList<Integer> selectedOptions
    ) throws JSONException, Exception {
        // Parameters are built exactly as in runFinishGameRequest, but they go to the star finish
        // endpoint and the reply is parsed with extra fields.
        String qids = "[" + String.valueOf(questionsIDForRequest.get(0)) + "," + String.valueOf(questionsIDForRequest.get(1)) + "," + String.valueOf(questionsIDForRequest.get(2)) + "," + String.valueOf(questionsIDForRequest.get(3)) + "," + String.valueOf(questionsIDForRequest.get(4)) + "]";
        String selOp = "[" + String.valueOf(selectedOptions.get(0)) + "," + String.valueOf(selectedOptions.get(1)) + "," + String.valueOf(selectedOptions.get(2)) + "," + String.valueOf(selectedOptions.get(3)) + "," + String.valueOf(selectedOptions.get(4)) + "]";
        RequestParams params = new RequestParams();
        params.put("game_id", game_id);
        params.put("question_ids", qids);
        params.put("token", token);
        params.put("selections", selOp);
        RestService.doFinishGameStarRequest(params, new RequestCallback() {

            @Override
            public void onCompleteSuccess(JSONObject jsonResponse) {
                try {
                    Log.d("GameFinishFrgm", " JSON VALUE " + jsonResponse);
                    if (jsonResponse != null) {
                        // Error replies and missing fields are handled as in the plain finish
                        // request: the presented fragment is removed.
                        if (jsonResponse.getBoolean("error")) {
                            if (jsonResponse.getString("error_code") != null) {
                                if (jsonResponse.getString("error_code").equals("107")) {
                                    Log.d("GameQuestionsFrgm", " error runninGameFinishFrgm");
                                }
                            }
                            removePresentedFragment();
                            return;
                        }
                    }

                    if (jsonResponse != null) {

                        gameResult = new GameResult();
                        gameResult.setMatches(Integer.valueOf(jsonResponse.getString("matches")));

                        gameResult.setAchivements(Integer.valueOf(jsonResponse.getString("achivement")));
                        gameResult.setScore(Integer.valueOf(jsonResponse.getString("score")));
                        gameResult.setMessage(jsonResponse.getString("message"));
                        // On top of the plain result fields, star replies add score_total and
                        // finishPhrase as text, plus a starCategories array that must be present.
                        gameResult.setScore_total(jsonResponse.getString("score_total"));
                        gameResult.setFinishPhrase(jsonResponse.getString("finishPhrase"));
                        starCategories = new ArrayList<>();
                        JSONArray categoriesjson = jsonResponse.getJSONArray("starCategories");
                        for (int i = 0; i < categoriesjson.length(); i++) {
                            JSONObject jsonStar = categoriesjson.getJSONObject(i);
                            StarCategories star = new StarCategories();
                            // The id is taken in its text form, whatever its JSON type.
                            star.setId(String.valueOf(jsonStar.get("id")));
                            // status counts as true only when its text is "true" in any letter
                            // case; values such as 1 or "yes" give false.
                            star.setStatus(Boolean.parseBoolean(String.valueOf(jsonStar.get("status"))));
                            starCategories.add(star);
                        }
                        gameResult.setStarCategories(starCategories);

                    }


                } catch (JSONException ex) {
                    ex.printStackTrace();
                    removePresentedFragment();
                    return;
                }
                GameResultFrgm gameResultFrgm = new GameResultFrgm();
                gameResultFrgm.setGameResult(gameResult);
                // For star games the result's user data comes from the opponent, not from the
                // userData field.
                gameResultFrgm.userData = opponent.toUserData();
                gameResultFrgm.gameCategory = category;
                gameResultFrgm.opponent = opponent;
                gameResultFrgm.profileImage = opponent.getProfile_image();
                gameResultFrgm.userName = opponent.getUsername();
                if (!isGameResultStart) {
                    isGameResultStart = true;
                    pushChildFragmentWithTitle(gameResultFrgm, category.getTitle(), false);
                }
            }

            @Override
            public void onFail(int statusCode, Throwable error,
                               JSONObject errorResponse) {
                // Failure handling matches the plain finish request: the presented fragment is
                // removed and the status is logged.
                removePresentedFragment();
                Log.d("", "Status code " + statusCode);
                Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", error);
            }
        });
    }



}
