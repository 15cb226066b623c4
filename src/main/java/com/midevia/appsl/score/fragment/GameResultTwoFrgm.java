/*
 * Shows one page of a game result screen: the score as a percentage, a row of green circles that
 * counts matches, and three icons (card, pictures, chat) that are locked or unlocked by level. A
 * caller creates it with newInstance and fills its state through the setters before the view is
 * built. onCreateView reads that state once, inflates a layout chosen by screen width, binds views
 * in variablesInit, then runs setTypeface, setMatches and circleAnimation in that order. The
 * unlock text and icon states appear from runnables posted one second later, taken from
 * finishPhrase for star users or from archivementAnimation otherwise. While they play, touches on
 * the shared vertical pager are swallowed for 3.8 seconds.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Relies on inherited getHomeActivity, pushChildFragmentWithTitle and pushChildFragmentPictures to
 * open the screens behind the unlocked icons.
 */
public class GameResultTwoFrgm extends BaseFrgm {
  /**
   * Root view kept across onCreateView calls, so a later call can detach it from its old parent
   * before inflating again.
   */
  View view;
  /**
   * Public and set from outside; it is shown as the unlock text in place of any level text when
   * userData.isStar() is true.
   */
  public String finishPhrase;
  /**
   * All four are read only when the view is created, so changing them later does not refresh a
   * view already on screen.
   */
  private int scoreValue, matcheValue, archivement, leftGames;
  /**
   * Gate for all binding and animation in onCreateView; while false, the inflated layout is
   * returned untouched.
   */
  private boolean isVisible;
  /**
   * Holds the text chosen for resultUnlock; a posted runnable reads it a second later, which is
   * why it is a field and not a local.
   */
  private String userName, unlock;
  private boolean isHasPlayed;
  private UserData userData;
  private ImageView circleCorrectOne;
  private ImageView circleCorrectTwo;
  private ImageView circleCorrectThree;
  private ImageView circleCorrectFourd;
  private ImageView circleCorrectFive;
  private ImageView emptyCircle;
  private ImageView lockCard, lockPictures, lockChat, iconCard, iconPictures, iconChat;
  private LinearLayout textCircleContent;
  private LinearLayout downButton;
  private FrameLayout frameRoot, frameCard, framePictures, frameChat;
  private VerticalViewPager pager;
  private TextView gameResult;
  private Users opponent;
  private TextView yourScore;
  private TextView resultUnlock;
  private TextView resultUserName;
  private TextView with;
  /**
   * animationSet is built in setMatches for the score text; animationSet2 is rebuilt by
   * initAnimationSet2 for the unlock text.
   */
  private AnimationSet animationSet, animationSet2;
  /**
   * Asset file name under the fonts folder, loaded in setTypeface.
   */
  private String fontName = "HelveticaNeueLTPro-Th.ttf";

  /**
   * Method for getting Number of left games.
   *
   * @return int leftGames Number of games that left.
   */

  public int getLeftGames() {
    return leftGames;
  }

  /**
   * Method for set Number of left games.
   *
   * @params int leftGames Number of games that left.
   */

  public void setLeftGames(int leftGames) {
    this.leftGames = leftGames;
  }

  /**
   * Method for set Opponent Users data.
   *
   * @params Users opponent for set opponents data to the fragment.
   */

  public void setOpponent(Users opponent) {
    this.opponent = opponent;
  }

  /**
   * Method for set Users Data.
   *
   * @params UserData userData for set data to the fragment.
   */

  public void setUserData(UserData userData) {
    this.userData = userData;
  }

  /**
   * Method for checking view visibility.
   *
   * @parmas boolean isVisible for checking view visibility, animation is loading only when fragment is visible on viewPager
   */

  public void setIsVisible(boolean isVisible) {
    // Must be set to true before the fragment creates its view, or the page stays empty of score,
    // circles and unlock state.
    this.isVisible = isVisible;
  }

  /**
   * Method for set username which the cart is belongs to.
   *
   * @params String userName this is cart's owner's userName.
   */

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * Method for the set difference in between right and answers.
   *
   * @params int matcheValue for dynamic change of the circles if this methos will get value 0,it will show only percents,and with the other integers it will show percents+number of green circles.
   */

  public void setMatcheValue(int matcheValue) {
    // Only 0 to 5 have an effect in setMatches; any other value leaves the score text unset and
    // hidden.
    this.matcheValue = matcheValue;
  }

  /**
   * Method for the set score results.
   *
   * @params int scoreValue for dynamic change the score result number.
   */

  public void setScoreValue(int scoreValue) {
    this.scoreValue = scoreValue;
  }

  /**
   * Method for the set Number of achievement.
   *
   * @params int archivement selects which icons are unlocked and which text is shown.
   */

  public void setArchivement(int archivement) {
    // Only 0 to 3 are handled in archivementAnimation; each level includes the ones below it.
    this.archivement = archivement;
  }

  /**
   * Method for set Has Played value, this value will say has user once played in the game or not.
   *
   * @params boolean hasPlayed for if switch if user has played game at least once.
   */

  public void setHasPlayed(boolean hasPlayed) {
    // Read only when archivement is 3, where it switches the unlock text.
    isHasPlayed = hasPlayed;
  }

  /**
   * Method for Creating new instance and return it.
   *
   * @return new GameResultTwoFrgm instance.
   */

  public static GameResultTwoFrgm newInstance() {
    // The new instance has every field at its default, so isVisible is false and userData is null
    // until the setters are called.
    return new GameResultTwoFrgm();
  }

  /**
   * OnCreateView for fragment, creates and returns fragment view.
   */

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // If inflation below throws, this detached view is the one that gets bound and returned; if it
    // succeeds, the field is replaced.
    if (view != null) {
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null)
        parent.removeView(view);
    }
    // An InflateException is swallowed, so view keeps its earlier value: null on the first call,
    // which the check below uses to skip binding.
    try {
      WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      // Width is in pixels of the default display; for example a 480 px wide screen gets the small
      // layout and a 720 px one the regular layout.
      if (size.x < 520) {
        view = inflater.inflate(R.layout.frgm_game_result_two_small, container, false);
      } else {
        view = inflater.inflate(R.layout.frgm_game_result_two, container, false);
      }
    } catch (InflateException e) {
    }
    // Both layouts must supply the same view ids, since variablesInit binds the same fields
    // whichever one was inflated.
    if (view != null && isVisible) {
      variablesInit();
      // The pager is a static field on GameResultFrgm and may be null, so every use below checks
      // for it.
      pager = GameResultFrgm.pager;
      // Moves the pager one page down; this works while swiping is blocked because it calls
      // setCurrentItem directly instead of going through touch events.
      downButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
          }
        }
      });
      if (pager != null) {
        // Returning true consumes every touch on the pager, so the user cannot swipe away while
        // the result animates.
        pager.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
          }
        });
      }
      // change font style on TextViews
      setTypeface();
      // show the empty circle and the labels
      emptyCircle.setVisibility(View.VISIBLE);
      // The circles and labels are made visible before setMatches and circleAnimation so that the
      // animations attached next have visible targets.
      yourScore.setVisibility(View.VISIBLE);
      with.setVisibility(View.VISIBLE);
      resultUserName.setText(userName);
      resultUserName.setVisibility(View.VISIBLE);
      setMatches();
      // setting circle animation
      circleAnimation();
      // userData must have been set, as it is dereferenced here. Star users get finishPhrase after
      // one second and no frame click listeners or icon changes; everyone else goes through
      // archivementAnimation.
      if (userData.isStar()) {
        initAnimationSet2();
        // if user is star
        unlock = finishPhrase;
        // A Handler built with no arguments uses the Looper of the current thread; onCreateView
        // runs on the main thread, so the runnable may touch views.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Text is set just before the animation so it appears together with the fade in.
            resultUnlock.setText(unlock);
            resultUnlock.startAnimation(animationSet2);
          }
        }, 1000);
      } else {
        // if user is not star
        archivementAnimation();
      }
      // this is for stop blocking pager
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (pager != null) {
            pager.setOnTouchListener(null);
          }
        }
      }, 3800);
    }

    // May be null when the first inflation failed; otherwise it is the bound or unbound layout.
    return view;
  }

  /**
   * Method for create archivement animations.
   */

  private void archivementAnimation() {
    // Works in two passes over archivement: the first picks the unlock text and attaches click
    // listeners to the unlocked frames, the second posts the reveal of that text and the icon
    // states. Levels add up: 1 unlocks the card, 2 the card and pictures, 3 all three. A value
    // outside 0 to 3 matches neither pass, so unlock keeps its previous value, no listener is set
    // and nothing is posted.
    initAnimationSet2();
    //small zoom for cards
    final ScaleAnimation zoom = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // animations for showing icons to the corresponding states
    final ScaleAnimation zoomIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // The icon frames slide up from 50 px below over 500 ms. The slideUp listener set in each case
    // then plays the 100 ms zoom to 1.3 times on the unlocked frames.
    final TranslateAnimation slideUp = new TranslateAnimation(0, 0, +50, 0);
    // fillAfter is left off, so after the 100 ms zoom to 1.3 the frame snaps back to its normal
    // size, giving a short pulse.
    zoom.setDuration(100);
    zoomIn.setDuration(300);
    slideUp.setDuration(500);
    // Strings come through getActivity(), so this needs the fragment attached, which holds when it
    // is called from onCreateView.
    if (archivement == 0) {
      unlock = getActivity().getResources().getString(R.string.game_result_unloked_0);
    } else if (archivement == 1) {
      unlock = getActivity().getResources().getString(R.string.game_result_unloked_1);
      // From level 1 up, tapping the card frame opens UserInfoFrgm with userData as a child
      // fragment titled with userName.
      frameCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoFrgm userInfoFrgm = new UserInfoFrgm();
          userInfoFrgm.setUsersData(userData);
          pushChildFragmentWithTitle(userInfoFrgm, userName, true);
        }
      });
    } else if (archivement == 2) {
      unlock = getActivity().getResources().getString(R.string.game_result_unloked_2);
      frameCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserInfoFrgm userInfoFrgm = new UserInfoFrgm();
          userInfoFrgm.setUsersData(userData);
          pushChildFragmentWithTitle(userInfoFrgm, userName, true);
        }
      });
      // From level 2 up, the pictures frame opens PicturesFrgm for the same userData through
      // pushChildFragmentPictures.
      framePictures.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PicturesFrgm picturesFrgm = new PicturesFrgm();
          picturesFrgm.setUsersData(userData);
          pushChildFragmentPictures(picturesFrgm, userName, true);
        }
      });
    } else if (archivement == 3) {
      // At level 3 a user who has played gets the fixed text "Everything Unlocked!", and any other
      // user gets the level 3 resource string.
      if (isHasPlayed) {
        unlock = "Everything Unlocked!";
      } else {
        unlock = getActivity().getResources().getString(R.string.game_result_unloked_3);
      }
      frameCard.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          UserInfoFrgm userInfoFrgm = new UserInfoFrgm();
          userInfoFrgm.setUsersData(userData);
          pushChildFragmentWithTitle(userInfoFrgm, userName, true);
        }
      });
      framePictures.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PicturesFrgm picturesFrgm = new PicturesFrgm();
          picturesFrgm.setUsersData(userData);
          pushChildFragmentPictures(picturesFrgm, userName, true);
        }
      });
      // The chat frame switches tabs instead of pushing a child fragment. It copies the id, the
      // chat id, the image and the username from userData into a new Users object, selects tab
      // index 3 on the home activity, then stores the chat id in the static
      // MessagesFrgm.opponentQBID and the copy in the messages fragment's userScore. The cast
      // requires getmMessagesFragment to return a MessagesFrgm.
      frameChat.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Users chatUser = new Users();
          chatUser.setUser_id(userData.getUser_id());
          chatUser.setQuickblox_id(userData.getQuickblox_id());
          chatUser.setProfile_image(userData.getProfile_image());
          chatUser.setUsername(userData.getUsername());
          getHomeActivity().selectTab(3);
          MessagesFrgm.opponentQBID = userData.getQuickblox_id();
          ((MessagesFrgm) getHomeActivity().getmMessagesFragment()).userScore = chatUser;
        }
      });
    }
    // Every case posts two runnables with the same 1000 ms delay on the main Looper. The text
    // runnable is queued first, so the text fade and the icon reveal start together about one
    // second after creation.
    switch (archivement) {
      case 0:
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            resultUnlock.setText(unlock);
            resultUnlock.startAnimation(animationSet2);
          }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Level 0 shows every icon in its locked drawing with all three lock overlays, and
            // each frame pops in from zero size over 300 ms.
            iconCard.setBackgroundResource(R.drawable.result_card_icon_locked2x);
            iconPictures.setBackgroundResource(R.drawable.result_pictures_icon_locked2x);
            iconChat.setBackgroundResource(R.drawable.result_chat_icon_locked2x);
            lockCard.setVisibility(View.VISIBLE);
            lockPictures.setVisibility(View.VISIBLE);
            lockChat.setVisibility(View.VISIBLE);
            iconCard.setVisibility(View.VISIBLE);
            iconPictures.setVisibility(View.VISIBLE);
            iconChat.setVisibility(View.VISIBLE);
            frameCard.startAnimation(zoomIn);
            framePictures.setAnimation(zoomIn);
            frameChat.startAnimation(zoomIn);
          }
        }, 1000);
        break;
      case 1:
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            resultUnlock.setText(unlock);
            resultUnlock.startAnimation(animationSet2);
          }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Level 1 draws only the card as unlocked and hides its lock. The card slides up and
            // then pulses through the listener, while pictures and chat pop in as locked.
            iconCard.setBackgroundResource(R.drawable.result_card_icon_unlocked2x);
            iconPictures.setBackgroundResource(R.drawable.result_pictures_icon_locked2x);
            iconChat.setBackgroundResource(R.drawable.result_chat_icon_locked2x);
            lockCard.setVisibility(View.GONE);
            lockPictures.setVisibility(View.VISIBLE);
            lockChat.setVisibility(View.VISIBLE);
            iconCard.setVisibility(View.VISIBLE);
            iconPictures.setVisibility(View.VISIBLE);
            iconChat.setVisibility(View.VISIBLE);
            // The listener is set before the slide starts so onAnimationEnd is in place when the
            // 500 ms slide finishes and the 100 ms zoom begins.
            slideUp.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                frameCard.startAnimation(zoom);

              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            frameCard.startAnimation(slideUp);
            framePictures.setAnimation(zoomIn);
            frameChat.startAnimation(zoomIn);
          }
        }, 1000);
        break;
      case 2:
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            resultUnlock.setText(unlock);
            resultUnlock.startAnimation(animationSet2);
          }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Level 2 unlocks card and pictures and hides their locks; both slide up and get the
            // zoom when the slide ends, while chat pops in as locked.
            iconCard.setBackgroundResource(R.drawable.result_card_icon_unlocked2x);
            iconPictures.setBackgroundResource(R.drawable.result_pictures_icon_unlocked2x);
            iconChat.setBackgroundResource(R.drawable.result_chat_icon_locked2x);
            lockCard.setVisibility(View.GONE);
            lockPictures.setVisibility(View.GONE);
            lockChat.setVisibility(View.VISIBLE);
            iconCard.setVisibility(View.VISIBLE);
            iconPictures.setVisibility(View.VISIBLE);
            iconChat.setVisibility(View.VISIBLE);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                frameCard.startAnimation(zoom);
                framePictures.setAnimation(zoom);

              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            frameCard.startAnimation(slideUp);
            framePictures.startAnimation(slideUp);
            frameChat.startAnimation(zoomIn);
          }
        }, 1000);
        break;
      case 3:
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            resultUnlock.setText(unlock);
            resultUnlock.startAnimation(animationSet2);
          }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Level 3 unlocks all three icons and hides every lock. All three frames slide up and
            // each gets the zoom pulse at the end of the slide.
            iconCard.setBackgroundResource(R.drawable.result_card_icon_unlocked2x);
            iconPictures.setBackgroundResource(R.drawable.result_pictures_icon_unlocked2x);
            iconChat.setBackgroundResource(R.drawable.result_chat_icon_unlocked2x);
            lockCard.setVisibility(View.GONE);
            lockPictures.setVisibility(View.GONE);
            lockChat.setVisibility(View.GONE);
            iconCard.setVisibility(View.VISIBLE);
            iconPictures.setVisibility(View.VISIBLE);
            iconChat.setVisibility(View.VISIBLE);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                frameCard.startAnimation(zoom);
                framePictures.startAnimation(zoom);
                frameChat.startAnimation(zoom);

              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            frameCard.startAnimation(slideUp);
            framePictures.setAnimation(slideUp);
            frameChat.startAnimation(slideUp);
          }
        }, 1000);
        break;
      default:
        break;
    }
  }

  /**
   * Method for create second animation set.
   */

  private void initAnimationSet2() {

    // Built fresh on each call, so the star branch and archivementAnimation each get their own
    // set. setDuration on the set gives both children 100 ms.
    animationSet2 = new AnimationSet(true);
    //animation for the second TextView
    TranslateAnimation t = new TranslateAnimation(0, 0, -10, 0);
    Animation fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setInterpolator(new CycleInterpolator(2));
    animationSet2.addAnimation(t);
    animationSet2.addAnimation(fadeIn);
    animationSet2.setDuration(100);
  }

  /**
   * Method for set circle animation assigning a TranslateAnimation to all circles on layout.
   */

  private void circleAnimation() {
    //animation for emptyCircle,it will be showed as first right in center of screen and after that,animation will play
    TranslateAnimation t = new TranslateAnimation(0, 0, +30, 0);
    // One TranslateAnimation instance, 30 px below to the resting place over 100 ms, is shared by
    // the empty circle and all five correct circles so that they rise together.
    t.setDuration(100);
    // setAnimation attaches without starting; with no start time set, it plays from the first
    // frame on which each view is drawn.
    emptyCircle.setAnimation(t);
    circleCorrectOne.setAnimation(t);
    circleCorrectTwo.setAnimation(t);
    circleCorrectThree.setAnimation(t);
    circleCorrectFourd.setAnimation(t);
    circleCorrectFive.setAnimation(t);

  }

  /**
   * Method for set user specific font to the cart TextViews.
   */

  private void setTypeface() {
    // A new Typeface is loaded from the assets at "fonts/" plus fontName on each call. Only these
    // four TextViews get it; resultUserName keeps the layout's font.
    Typeface myTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName);
    with.setTypeface(myTypeface);
    yourScore.setTypeface(myTypeface);
    resultUnlock.setTypeface(myTypeface);
    gameResult.setTypeface(myTypeface);
  }

  /**
   * Method for set result matche animation to the circles and number.
   */

  private void setMatches() {
    // The score text scales up from its centre and fades in over 300 ms; the set is created with a
    // shared interpolator.
    animationSet = new AnimationSet(true);
    //animation for the first TextView
    Animation alpha = new AlphaAnimation(0, 1);
    ScaleAnimation zoomIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    animationSet.addAnimation(zoomIn);
    animationSet.addAnimation(alpha);
    animationSet.setDuration(300);
    // matcheValue is the number of green circles to show, and the score text reads scoreValue
    // followed by a percent sign. For example, matcheValue 3 with scoreValue 60 shows "60%" and
    // circles one to three. Circles beyond the count are left as the layout has them.
    switch (matcheValue) {
      case 0:
        gameResult.setText(scoreValue + "%");
        gameResult.setVisibility(View.VISIBLE);
        gameResult.startAnimation(animationSet);
        break;
      case 1:
        gameResult.setText(scoreValue + "%");
        circleCorrectOne.setVisibility(View.VISIBLE);
        gameResult.setVisibility(View.VISIBLE);
        gameResult.startAnimation(animationSet);
        break;
      case 2:
        gameResult.setText(scoreValue + "%");
        circleCorrectOne.setVisibility(View.VISIBLE);
        circleCorrectTwo.setVisibility(View.VISIBLE);
        gameResult.setVisibility(View.VISIBLE);
        gameResult.startAnimation(animationSet);
        break;
      case 3:
        gameResult.setText(scoreValue + "%");
        circleCorrectOne.setVisibility(View.VISIBLE);
        circleCorrectTwo.setVisibility(View.VISIBLE);
        circleCorrectThree.setVisibility(View.VISIBLE);
        gameResult.setVisibility(View.VISIBLE);
        gameResult.startAnimation(animationSet);
        break;
      case 4:
        gameResult.setText(scoreValue + "%");
        circleCorrectOne.setVisibility(View.VISIBLE);
        circleCorrectTwo.setVisibility(View.VISIBLE);
        circleCorrectThree.setVisibility(View.VISIBLE);
        circleCorrectFourd.setVisibility(View.VISIBLE);
        gameResult.setVisibility(View.VISIBLE);
        gameResult.startAnimation(animationSet);
        break;
      case 5:
        gameResult.setText(scoreValue + "%");
        circleCorrectOne.setVisibility(View.VISIBLE);
        circleCorrectTwo.setVisibility(View.VISIBLE);
        circleCorrectThree.setVisibility(View.VISIBLE);
        circleCorrectFourd.setVisibility(View.VISIBLE);
        circleCorrectFive.setVisibility(View.VISIBLE);
        gameResult.setVisibility(View.VISIBLE);
        gameResult.startAnimation(animationSet);
        break;
      default:
        break;
    }
  }

  /**
   * Method for initialization cart view variables.
   */

  private void variablesInit() {
    // Each field is looked up in the view inflated in onCreateView, so this must run after
    // inflation and before any other helper. A missing id leaves the field null and the first call
    // on it throws NullPointerException.
    textCircleContent = (LinearLayout) view.findViewById(R.id.result_circle_text_layout);
    emptyCircle = (ImageView) view.findViewById(R.id.result_circle_empty);
    circleCorrectOne = (ImageView) view.findViewById(R.id.result_circle_correct_1);
    circleCorrectTwo = (ImageView) view.findViewById(R.id.result_circle_correct_2);
    circleCorrectThree = (ImageView) view.findViewById(R.id.result_circle_correct_3);
    circleCorrectFourd = (ImageView) view.findViewById(R.id.result_circle_correct_4);
    circleCorrectFive = (ImageView) view.findViewById(R.id.result_circle_correct_5);
    downButton = (LinearLayout) view.findViewById(R.id.result_two_down_button);
    yourScore = (TextView) view.findViewById(R.id.your_score);
    with = (TextView) view.findViewById(R.id.whit);
    resultUserName = (TextView) view.findViewById(R.id.result_game_username);
    gameResult = (TextView) view.findViewById(R.id.game_result_score);
    resultUnlock = (TextView) view.findViewById(R.id.game_result_unlock);
    frameRoot = (FrameLayout) view.findViewById(R.id.result_frame_root);
    frameCard = (FrameLayout) view.findViewById(R.id.result_frame_card);
    framePictures = (FrameLayout) view.findViewById(R.id.result_frame_pictures);
    frameChat = (FrameLayout) view.findViewById(R.id.result_frame_chat);
    lockCard = (ImageView) view.findViewById(R.id.result_lock_card);
    lockPictures = (ImageView) view.findViewById(R.id.result_lock_pictures);
    lockChat = (ImageView) view.findViewById(R.id.result_lock_chat);
    iconCard = (ImageView) view.findViewById(R.id.result_icon_card);
    iconPictures = (ImageView) view.findViewById(R.id.result_icon_pictures);
    iconChat = (ImageView) view.findViewById(R.id.result_icon_chat);
  }

  /**
   * Sets sizes from the exact display width in pixels; the view fields must already be bound by
   * variablesInit. LayoutParams sizes are in pixels, and setTextSize with one argument uses scaled
   * pixels.
   */
  private void ResolutionRezice() {
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int width = display.getWidth();
    // Only exact widths match; a 600 px screen falls to the default case. The sizes do not grow
    // steadily with width: 540 gives 320 px circles, 720 gives 250, 768 gives 280 and 1080 gives
    // the same 230 as 480.
    switch (width) {
    case 480:
    // The text container gets the same square size as the circles, so the score text lies within
    // the circle area.
    textCircleContent.getLayoutParams().width = 230;
    textCircleContent.getLayoutParams().height = 230;
    emptyCircle.getLayoutParams().width = 230;
    emptyCircle.getLayoutParams().height = 230;
    circleCorrectOne.getLayoutParams().width = 230;
    circleCorrectOne.getLayoutParams().height = 230;
    circleCorrectTwo.getLayoutParams().width = 230;
    circleCorrectTwo.getLayoutParams().height = 230;
    circleCorrectThree.getLayoutParams().width = 230;
    circleCorrectThree.getLayoutParams().height = 230;
    circleCorrectFourd.getLayoutParams().width = 230;
    circleCorrectFourd.getLayoutParams().height = 230;
    circleCorrectFive.getLayoutParams().width = 230;
    circleCorrectFive.getLayoutParams().height = 230;
    textCircleContent.getLayoutParams().width = 230;
    textCircleContent.getLayoutParams().height = 230;
    // Text sizes move together per case; at 480 the score is 66, the labels 28 and 22, and the
    // unlock text 26.
    yourScore.setTextSize(28);
    gameResult.setTextSize(66);
    with.setTextSize(22);
    resultUserName.setTextSize(22);
    resultUnlock.setTextSize(26);
    // Lock overlays and icons are resized as squares, with each lock smaller than its icon; at 480
    // they are 20 and 50 px.
    lockCard.getLayoutParams().height = 20;
    lockCard.getLayoutParams().width = 20;
    lockPictures.getLayoutParams().height = 20;
    lockPictures.getLayoutParams().width = 20;
    lockChat.getLayoutParams().height = 20;
    lockChat.getLayoutParams().width = 20;
    iconCard.getLayoutParams().height = 50;
    iconCard.getLayoutParams().width = 50;
    iconPictures.getLayoutParams().height = 50;
    iconPictures.getLayoutParams().width = 50;
    iconChat.getLayoutParams().height = 50;
    iconChat.getLayoutParams().width = 50;
    break;
    // 540 px wide: 320 px circles, 30 px locks and 60 px icons, with text sizes 32, 70, 26 and 30.
    case 540:
    textCircleContent.getLayoutParams().width = 320;
    textCircleContent.getLayoutParams().height = 320;
    emptyCircle.getLayoutParams().width = 320;
    emptyCircle.getLayoutParams().height = 320;
    circleCorrectOne.getLayoutParams().width = 320;
    circleCorrectOne.getLayoutParams().height = 320;
    circleCorrectTwo.getLayoutParams().width = 320;
    circleCorrectTwo.getLayoutParams().height = 320;
    circleCorrectThree.getLayoutParams().width = 320;
    circleCorrectThree.getLayoutParams().height = 320;
    circleCorrectFourd.getLayoutParams().width = 320;
    circleCorrectFourd.getLayoutParams().height = 320;
    circleCorrectFive.getLayoutParams().width = 320;
    circleCorrectFive.getLayoutParams().height = 320;
    textCircleContent.getLayoutParams().width = 320;
    textCircleContent.getLayoutParams().height = 320;
    yourScore.setTextSize(32);
    gameResult.setTextSize(70);
    with.setTextSize(26);
    resultUserName.setTextSize(26);
    resultUnlock.setTextSize(30);
    lockCard.getLayoutParams().height = 30;
    lockCard.getLayoutParams().width = 30;
    lockPictures.getLayoutParams().height = 30;
    lockPictures.getLayoutParams().width = 30;
    lockChat.getLayoutParams().height = 30;
    lockChat.getLayoutParams().width = 30;
    iconCard.getLayoutParams().height = 60;
    iconCard.getLayoutParams().width = 60;
    iconPictures.getLayoutParams().height = 60;
    iconPictures.getLayoutParams().width = 60;
    iconChat.getLayoutParams().height = 60;
    iconChat.getLayoutParams().width = 60;
    break;
    // 720 px wide: the same text and icon sizes as 540, but circles of 250 px.
    case 720:
    textCircleContent.getLayoutParams().width = 250;
    textCircleContent.getLayoutParams().height = 250;
    emptyCircle.getLayoutParams().width = 250;
    emptyCircle.getLayoutParams().height = 250;
    circleCorrectOne.getLayoutParams().width = 250;
    circleCorrectOne.getLayoutParams().height = 250;
    circleCorrectTwo.getLayoutParams().width = 250;
    circleCorrectTwo.getLayoutParams().height = 250;
    circleCorrectThree.getLayoutParams().width = 250;
    circleCorrectThree.getLayoutParams().height = 250;
    circleCorrectFourd.getLayoutParams().width = 250;
    circleCorrectFourd.getLayoutParams().height = 250;
    circleCorrectFive.getLayoutParams().width = 250;
    circleCorrectFive.getLayoutParams().height = 250;
    textCircleContent.getLayoutParams().width = 250;
    textCircleContent.getLayoutParams().height = 250;
    yourScore.setTextSize(32);
    gameResult.setTextSize(70);
    with.setTextSize(26);
    resultUserName.setTextSize(26);
    resultUnlock.setTextSize(30);
    lockCard.getLayoutParams().height = 30;
    lockCard.getLayoutParams().width = 30;
    lockPictures.getLayoutParams().height = 30;
    lockPictures.getLayoutParams().width = 30;
    lockChat.getLayoutParams().height = 30;
    lockChat.getLayoutParams().width = 30;
    iconCard.getLayoutParams().height = 60;
    iconCard.getLayoutParams().width = 60;
    iconPictures.getLayoutParams().height = 60;
    iconPictures.getLayoutParams().width = 60;
    iconChat.getLayoutParams().height = 60;
    iconChat.getLayoutParams().width = 60;
    break;
    // 768 px wide: like 720 except for 280 px circles.
    case 768:
    textCircleContent.getLayoutParams().width = 280;
    textCircleContent.getLayoutParams().height = 280;
    emptyCircle.getLayoutParams().width = 280;
    emptyCircle.getLayoutParams().height = 280;
    circleCorrectOne.getLayoutParams().width = 280;
    circleCorrectOne.getLayoutParams().height = 280;
    circleCorrectTwo.getLayoutParams().width = 280;
    circleCorrectTwo.getLayoutParams().height = 280;
    circleCorrectThree.getLayoutParams().width = 280;
    circleCorrectThree.getLayoutParams().height = 280;
    circleCorrectFourd.getLayoutParams().width = 280;
    circleCorrectFourd.getLayoutParams().height = 280;
    circleCorrectFive.getLayoutParams().width = 280;
    circleCorrectFive.getLayoutParams().height = 280;
    textCircleContent.getLayoutParams().width = 280;
    textCircleContent.getLayoutParams().height = 280;
    yourScore.setTextSize(32);
    gameResult.setTextSize(70);
    with.setTextSize(26);
    resultUserName.setTextSize(26);
    resultUnlock.setTextSize(30);
    lockCard.getLayoutParams().height = 30;
    lockCard.getLayoutParams().width = 30;
    lockPictures.getLayoutParams().height = 30;
    lockPictures.getLayoutParams().width = 30;
    lockChat.getLayoutParams().height = 30;
    lockChat.getLayoutParams().width = 30;
    iconCard.getLayoutParams().height = 60;
    iconCard.getLayoutParams().width = 60;
    iconPictures.getLayoutParams().height = 60;
    iconPictures.getLayoutParams().width = 60;
    iconChat.getLayoutParams().height = 60;
    iconChat.getLayoutParams().width = 60;
    break;
    // 800 px wide: the largest set, with 380 px circles, 50 px locks, 80 px icons and text sizes
    // 42, 80, 36 and 40.
    case 800:
    textCircleContent.getLayoutParams().width = 380;
    textCircleContent.getLayoutParams().height = 380;
    emptyCircle.getLayoutParams().width = 380;
    emptyCircle.getLayoutParams().height = 380;
    circleCorrectOne.getLayoutParams().width = 380;
    circleCorrectOne.getLayoutParams().height = 380;
    circleCorrectTwo.getLayoutParams().width = 380;
    circleCorrectTwo.getLayoutParams().height = 380;
    circleCorrectThree.getLayoutParams().width = 380;
    circleCorrectThree.getLayoutParams().height = 380;
    circleCorrectFourd.getLayoutParams().width = 380;
    circleCorrectFourd.getLayoutParams().height = 380;
    circleCorrectFive.getLayoutParams().width = 380;
    circleCorrectFive.getLayoutParams().height = 380;
    textCircleContent.getLayoutParams().width = 380;
    textCircleContent.getLayoutParams().height = 380;
    yourScore.setTextSize(42);
    gameResult.setTextSize(80);
    with.setTextSize(36);
    resultUserName.setTextSize(36);
    resultUnlock.setTextSize(40);
    lockCard.getLayoutParams().height = 50;
    lockCard.getLayoutParams().width = 50;
    lockPictures.getLayoutParams().height = 50;
    lockPictures.getLayoutParams().width = 50;
    lockChat.getLayoutParams().height = 50;
    lockChat.getLayoutParams().width = 50;
    iconCard.getLayoutParams().height = 80;
    iconCard.getLayoutParams().width = 80;
    iconPictures.getLayoutParams().height = 80;
    iconPictures.getLayoutParams().width = 80;
    iconChat.getLayoutParams().height = 80;
    iconChat.getLayoutParams().width = 80;
    break;
    // 1080 px wide: the same values as 480 and as the default case.
    case 1080:
    textCircleContent.getLayoutParams().width = 230;
    textCircleContent.getLayoutParams().height = 230;
    emptyCircle.getLayoutParams().width = 230;
    emptyCircle.getLayoutParams().height = 230;
    circleCorrectOne.getLayoutParams().width = 230;
    circleCorrectOne.getLayoutParams().height = 230;
    circleCorrectTwo.getLayoutParams().width = 230;
    circleCorrectTwo.getLayoutParams().height = 230;
    circleCorrectThree.getLayoutParams().width = 230;
    circleCorrectThree.getLayoutParams().height = 230;
    circleCorrectFourd.getLayoutParams().width = 230;
    circleCorrectFourd.getLayoutParams().height = 230;
    circleCorrectFive.getLayoutParams().width = 230;
    circleCorrectFive.getLayoutParams().height = 230;
    textCircleContent.getLayoutParams().width = 230;
    textCircleContent.getLayoutParams().height = 230;
    yourScore.setTextSize(28);
    gameResult.setTextSize(66);
    with.setTextSize(22);
    resultUserName.setTextSize(22);
    resultUnlock.setTextSize(26);
    lockCard.getLayoutParams().height = 20;
    lockCard.getLayoutParams().width = 20;
    lockPictures.getLayoutParams().height = 20;
    lockPictures.getLayoutParams().width = 20;
    lockChat.getLayoutParams().height = 20;
    lockChat.getLayoutParams().width = 20;
    iconCard.getLayoutParams().height = 50;
    iconCard.getLayoutParams().width = 50;
    iconPictures.getLayoutParams().height = 50;
    iconPictures.getLayoutParams().width = 50;
    iconChat.getLayoutParams().height = 50;
    iconChat.getLayoutParams().width = 50;
    break;
    // 1200 px wide: text, lock and icon sizes as at 800, with 320 px circles.
    case 1200:
    textCircleContent.getLayoutParams().width = 320;
    textCircleContent.getLayoutParams().height = 320;
    emptyCircle.getLayoutParams().width = 320;
    emptyCircle.getLayoutParams().height = 320;
    circleCorrectOne.getLayoutParams().width = 320;
    circleCorrectOne.getLayoutParams().height = 320;
    circleCorrectTwo.getLayoutParams().width = 320;
    circleCorrectTwo.getLayoutParams().height = 320;
    circleCorrectThree.getLayoutParams().width = 320;
    circleCorrectThree.getLayoutParams().height = 320;
    circleCorrectFourd.getLayoutParams().width = 320;
    circleCorrectFourd.getLayoutParams().height = 320;
    circleCorrectFive.getLayoutParams().width = 320;
    circleCorrectFive.getLayoutParams().height = 320;
    textCircleContent.getLayoutParams().width = 320;
    textCircleContent.getLayoutParams().height = 320;
    yourScore.setTextSize(42);
    gameResult.setTextSize(80);
    with.setTextSize(36);
    resultUserName.setTextSize(36);
    resultUnlock.setTextSize(40);
    lockCard.getLayoutParams().height = 50;
    lockCard.getLayoutParams().width = 50;
    lockPictures.getLayoutParams().height = 50;
    lockPictures.getLayoutParams().width = 50;
    lockChat.getLayoutParams().height = 50;
    lockChat.getLayoutParams().width = 50;
    iconCard.getLayoutParams().height = 80;
    iconCard.getLayoutParams().width = 80;
    iconPictures.getLayoutParams().height = 80;
    iconPictures.getLayoutParams().width = 80;
    iconChat.getLayoutParams().height = 80;
    iconChat.getLayoutParams().width = 80;
    break;
    // Any other width gets the same values as 480 and 1080.
    default:
    textCircleContent.getLayoutParams().width = 230;
    textCircleContent.getLayoutParams().height = 230;
    emptyCircle.getLayoutParams().width = 230;
    emptyCircle.getLayoutParams().height = 230;
    circleCorrectOne.getLayoutParams().width = 230;
    circleCorrectOne.getLayoutParams().height = 230;
    circleCorrectTwo.getLayoutParams().width = 230;
    circleCorrectTwo.getLayoutParams().height = 230;
    circleCorrectThree.getLayoutParams().width = 230;
    circleCorrectThree.getLayoutParams().height = 230;
    circleCorrectFourd.getLayoutParams().width = 230;
    circleCorrectFourd.getLayoutParams().height = 230;
    circleCorrectFive.getLayoutParams().width = 230;
    circleCorrectFive.getLayoutParams().height = 230;
    textCircleContent.getLayoutParams().width = 230;
    textCircleContent.getLayoutParams().height = 230;
    yourScore.setTextSize(28);
    gameResult.setTextSize(66);
    with.setTextSize(22);
    resultUserName.setTextSize(22);
    resultUnlock.setTextSize(26);
    lockCard.getLayoutParams().height = 20;
    lockCard.getLayoutParams().width = 20;
    lockPictures.getLayoutParams().height = 20;
    lockPictures.getLayoutParams().width = 20;
    lockChat.getLayoutParams().height = 20;
    lockChat.getLayoutParams().width = 20;
    iconCard.getLayoutParams().height = 50;
    iconCard.getLayoutParams().width = 50;
    iconPictures.getLayoutParams().height = 50;
    iconPictures.getLayoutParams().width = 50;
    iconChat.getLayoutParams().height = 50;
    iconChat.getLayoutParams().width = 50;

}   
  

}
}
