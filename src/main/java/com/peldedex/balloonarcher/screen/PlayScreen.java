/*
 * Runs one round of the balloon-shooting game: the constructor loads the play-screen textures and
 * builds the HUD, bow and clouds, then update() advances the game once per frame and draw()
 * renders everything from back to front. Touches go through onTouchEvent() to the pause button and
 * the bow, and every pass of update() reads and changes the same object lists, arrowsLeft,
 * balloonMissedNum and the static scoreNum. update() moves status from RUNNING to GAME_OVER_VIEW,
 * which builds the game-over view in a single frame and passes to SHOW_GAME_OVER_VIEW, then to
 * FINISH once that view completes. reset() restores the counters and HUD for a new round, and
 * destroy() unloads the texture bunch.
 */
package com.peldedex.balloonarcher.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.play.Arrow;
import com.peldedex.balloonarcher.component.play.ArrowTrailDot;
import com.peldedex.balloonarcher.component.play.Balloon;
import com.peldedex.balloonarcher.component.play.Bomb;
import com.peldedex.balloonarcher.component.play.BombBlastEffect;
import com.peldedex.balloonarcher.component.play.Bow;
import com.peldedex.balloonarcher.component.play.TextView;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.BalloonBlast;
import com.peldedex.balloonarcher.component.screen.Button;
import com.peldedex.balloonarcher.component.screen.Cloud;
import com.peldedex.balloonarcher.data.GameOverView;
import com.peldedex.balloonarcher.data.ScorePlusView;
import com.peldedex.balloonarcher.utils.DecoratedCharacterView;
import com.peldedex.balloonarcher.utils.DecoratedCharacterViewAnimator;

import java.util.ArrayList;

public class PlayScreen extends Window {
  public static PointF playObjectsRegPoint = new PointF(0, 0);
  /**
   * Values of status. PAUSE is set only by pause(), and update() has no branch for PAUSE or
   * FINISH, so both freeze the game.
   */
  public static final int STATUS_RUNNING = 0;
  public static final int STATUS_PAUSE = 1;
  public static final int STATUS_FINISH = 2;
  public static final int STATUS_GAME_OVER_VIEW = 3;
  public static final int STATUS_SHOW_GAME_OVER_VIEW = 4;
  private static final String TAG = "PlayScreen";
  /**
   * Static, so it outlives an instance. It is zeroed by the constructor, reset() and destroy(),
   * gains 5 or 10 for each balloon popped inside the target area, and picks the level at each
   * spawn.
   */
  public static int scoreNum = 0;
  public static final float GRAVITY = 1.0F;
  // some lists
  private ArrayList<Balloon> balloons = new ArrayList<Balloon>();
  /**
   * Bombs cut loose from their balloons. They keep updating until their y passes 600, then they
   * are destroyed.
   */
  private ArrayList<Bomb> fallingBombs = new ArrayList<Bomb>();
  private ArrayList<Cloud> cloudList = new ArrayList<Cloud>();
  private ArrayList<ScorePlusView> scorePlusViewList = new ArrayList<ScorePlusView>();
  /**
   * Trail dots for arrows in flight. Each update adds one dot per arrow, and the list is emptied
   * on every release and whenever the round ends.
   */
  private ArrayList<ArrowTrailDot> dotsList = new ArrayList<ArrowTrailDot>();
  private ArrayList<BalloonBlast> balloonBlastList = new ArrayList<BalloonBlast>();
  private ArrayList<Arrow> arrowsOnAir = new ArrayList<Arrow>();
  // GAMEPLAY CONTROLS
  private int[] levelOneList = { 1, 1, 1, 2, 2 };
  private int[] levelTwoList = { 1, 1, 1, 2, 2, 3, 3 };
  private int[] levelThreeList = { 1, 1, 1, 2, 2, 3, 3, 4 };
  /**
   * Gates onTouchEvent(). pause() clears it, while resume(), finish() and reset() set it.
   */
  public boolean enabled = false;
  public int status = STATUS_RUNNING;
  /**
   * Frames left until the next horde spawns. It starts at 0, so the first running update spawns
   * one at once.
   */
  private int balloonCreateCounter = 0;
  private int arrowFlashCounter = 0;
  /**
   * Miss limit. The round ends when balloonMissedNum exceeds this minus one, so at the 30th miss.
   */
  private int totalballoonMissed = 30;
  /**
   * It starts at 30 and reset() restores it.
   */
  private int arrowsLeft = 30;
  /**
   * Frames to wait after a release before a new arrow is put on the bow. It is restored to 10 each
   * time an arrow is created.
   */
  private int arrowTakeWaitCounter = 10;
  /**
   * Cleared on every release and set when an arrow leaves the world or the bomb blast ends. With
   * no arrows left, the round ends only once this is true, so the last shot can finish its flight.
   */
  private boolean arrowShouldBeRemoved;
  /**
   * Alternates with every trail dot added, so consecutive dots switch size.
   */
  private boolean isLargeDot;
  private int balloonMissedNum = 0;
  /**
   * Toggled every 16 frames while 3 or fewer arrows remain, to switch the arrow HUD between red
   * and green.
   */
  private boolean showArrowFlash = false;
  private boolean showBalloonFlash = false;
  private int balloonFlashCounter = 0;
  /**
   * Set in the arrow loop when a bomb is hit and read later in the same update to create
   * bombBlastEffect at bombHitPoint.
   */
  private boolean isBombHit = false;
  private PointF bombHitPoint;
  /**
   * Recomputed from scoreNum at every spawn. It chooses the horde table and the spawn height.
   */
  private int levelStatus;
  private final static int LEVEL_1 = 1;
  private final static int LEVEL_2 = 2;
  private final static int LEVEL_3 = 3;
  private final static int LEVEL_4 = 4;
  // elements
  private Bow bow;
  /**
   * The arrow resting on the bow. It is null between a release and the next nocked arrow, and
   * after a full bomb blast. onTouchEvent() ignores the bow while it is null.
   */
  private Arrow arrowOnBow;
  private Background bg;
  private Button pauseButton;
  private TextView balloonMissedImg;
  private DecoratedCharacterView scoreView;
  private DecoratedCharacterViewAnimator scoreAnimator;
  private TextView arrowInHand;
  private DecoratedCharacterView viewArrowCount;
  private GameOverView gameOverView;
  private DecoratedCharacterView balloonMissedView;
  private BombBlastEffect bombBlastEffect;

  // renderer
  private GL2GameSurfaceRenderer renderer;

  /**
   * Clears the static score and loads the texture bunch before any component is built. The UI is
   * then laid out in fixed coordinates: the background is centred at 960x540, the score is
   * right-anchored at x 945, and the arrow and miss counters sit at the top left.
   */
  public PlayScreen(final GL2GameSurfaceRenderer gl2GameSurfaceRenderer) {
    Log.d(TAG, "PlayScreen created");
    this.renderer = gl2GameSurfaceRenderer;
    scoreNum = 0;
    loadTexture();
    bg = new Background(gl2GameSurfaceRenderer, new PointF(0f, 0f),
        "img/play_screen/play_screen_bg.png",
        new PointF(1024f, 1024f), new PointF(960f, 540f));
    pauseButton = new Button(gl2GameSurfaceRenderer,
        new PointF(880, 465),
        "img/play_screen/pause_button.png",
        new PointF(64, 64), new PointF(64, 64));
    arrowInHand = new TextView(gl2GameSurfaceRenderer, new PointF(10, 10), 1);
    viewArrowCount = new DecoratedCharacterView(75, 20,
        "" + arrowsLeft,
        "0123456789", "img/common/num_sprite_green.png", 256, 32, 22, 32,
        DecoratedCharacterView.ANCHOR_LEFT, 3);
    scoreView = new DecoratedCharacterView(945, 18, "0",
        "0123456789", "img/common/num_sprite_grey.png", 512, 64, 27, 37,
        DecoratedCharacterView.ANCHOR_RIGHT, 3);
    scoreAnimator = new DecoratedCharacterViewAnimator(scoreView, 0);
    balloonMissedImg = new TextView(gl2GameSurfaceRenderer, new PointF(18, 60), 3);
    balloonMissedView = new DecoratedCharacterView(75, 61, "0/30",
        "0123456789/", "img/common/num_sprite_green.png", 256, 32, 22, 32,
        DecoratedCharacterView.ANCHOR_LEFT, 3);
    // Builds four clouds at fixed starting spots. update() reads the last cloud every frame, so
    // this list must never be empty when the round starts.
    for (int i = 0; i < 4; i++) {
      if (i == 0) {
        cloudList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(50, 10)));
      } else if (i == 1) {
        cloudList
            .add(new Cloud(gl2GameSurfaceRenderer,
                new PointF(350, 130)));
      } else if (i == 2) {
        cloudList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(450, 200)));
      } else if (i == 3) {
        cloudList.add(new Cloud(gl2GameSurfaceRenderer, new PointF(800, 280)));
      }
    }
    // The arrow is made at 0,0 because update() moves its tail onto the bow string each frame
    // before it is drawn.
    bow = new Bow(gl2GameSurfaceRenderer, 150, 350);
    arrowOnBow = new Arrow(gl2GameSurfaceRenderer, 0, 0);
    enabled = true;
    status = STATUS_RUNNING;
  }

  public void loadTexture() {
    BunchTextureLoader
        .loadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
  }

  @Override
  public void refreshTexture() {
    loadTexture();
    if (bg != null) {
      bg.refreshTexture();
    }
    if (pauseButton != null) {
      pauseButton.refreshTexture();
    }
    if (arrowInHand != null) {
      arrowInHand.refreshTexture();
    }
    if (viewArrowCount != null) {
      viewArrowCount.refreshTexture();
    }
    if (scoreView != null) {
      scoreView.refreshTexture();
    }
    if (balloonMissedImg != null) {
      balloonMissedImg.refreshTexture();
    }
    if (balloonMissedView != null) {
      balloonMissedView.refreshTexture();
    }
    for (int i = 0; i < cloudList.size(); i++) {
      cloudList.get(i).refreshTexture();
    }
    if (bow != null) {
      bow.refreshTexture();
    }
    if (arrowOnBow != null) {
      arrowOnBow.refreshTexture();
    }
    for (int i = 0; i < arrowsOnAir.size(); i++) {
      arrowsOnAir.get(i).refreshTexture();
    }
    for (int i = 0; i < balloons.size(); i++) {
      if (balloons.get(i).haveBomb()) {
        balloons.get(i).getBombRope().refreshTexture();
        balloons.get(i).getBombRope().getBomb().refreshTexture();
      }
      balloons.get(i).refreshTexture();
    }
    for (int i = 0; i < dotsList.size(); i++) {
      dotsList.get(i).refreshTexture();
    }
    for (int i = 0; i < fallingBombs.size(); i++) {
      fallingBombs.get(i).refreshTexture();
    }
    for (int i = 0; i < scorePlusViewList.size(); i++) {
      scorePlusViewList.get(i).view.refreshTexture();
    }
    for (int i = 0; i < balloonBlastList.size(); i++) {
      balloonBlastList.get(i).refreshTexture();
    }
    if (bombBlastEffect != null) {
      for (int i = 0; i < bombBlastEffect.bombParticleList.size(); i++) {
        bombBlastEffect.bombParticleList.get(i).refreshTexture();
      }
    }
    if (gameOverView != null) {
      gameOverView.refreshTexture();
    }
  }

  public void resume() {
    status = STATUS_RUNNING;
    enabled = true;
  }

  public void pause() {
    status = STATUS_PAUSE;
    enabled = false;
  }

  public void finish() {
    status = STATUS_FINISH;
    enabled = true;
  }

  @Override
  public void update(float delta) {
    if (status == STATUS_RUNNING) {
      // pause() only changes status, so the rest of this frame's running logic still executes. The
      // freeze takes hold from the next update.
      if (pauseButton.getIsTouched()) {
        renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        pause();
        pauseButton.update();
      }
      // A new cloud enters at x 970 with a random y in [0, 400) once the newest cloud has drifted
      // left of 700. Clouds past -270 are destroyed.
      if (cloudList.get(cloudList.size() - 1).position.x < 700) {
        float y = (float) (400.0 * Math.random());
        cloudList.add(new Cloud(renderer, new PointF(970, y)));
      }
      for (int i = 0; i < cloudList.size(); i++) {
        Cloud cloud = cloudList.get(i);
        cloud.update(delta);
        if (cloud.position.x < -270) {
          cloud.destroy();
          cloudList.remove(i);
          // Stepping back after remove(i) keeps the element that shifted into slot i from being
          // skipped. The other list loops here use the same pattern.
          i--;
        }
      }
      if (bow != null && bow.enable) {
        bow.update();
        // On release, one arrow is spent, the nocked arrow flies with the bow's force and moves to
        // arrowsOnAir, and the old trail is cleared so only the new shot's dots remain.
        if (bow.isReleased) {
          arrowsLeft--;
          viewArrowCount.setValue("" + arrowsLeft);
          if (arrowOnBow != null) {
            arrowOnBow.shoot(bow.force);
            arrowsOnAir.add(arrowOnBow);
            arrowOnBow = null;
            bow.reset();
          }
          arrowShouldBeRemoved = false;
          renderer.soundManager.playSound(renderer.soundManager.arrowSoundID);
          while (dotsList.size() > 0) {
            dotsList.get(0).destroy();
            dotsList.remove(0);
          }
        }
        // Reloading needs arrows left and an empty bow. Example: after a release the counter goes
        // 10 to 0 over ten frames, and a new arrow appears on the tenth. Otherwise the nocked
        // arrow follows the bow's angle and string centre every frame.
        if (arrowsLeft > 0) {
          if (arrowOnBow == null) {
            arrowTakeWaitCounter--;
            if (arrowTakeWaitCounter <= 0) {
              arrowTakeWaitCounter = 10;
              arrowOnBow = new Arrow(renderer, 0, 0);
            }
          } else {
            arrowOnBow.setAngle(bow.getAngle());
            arrowOnBow.setTailPosition(bow.getThreadCenterOnWorld());
          }
        }
      }
      scoreAnimator.update();
      scoreAnimator.setValue(scoreNum);
      for (int i = 0; i < balloons.size(); i++) {
        Balloon balloon = balloons.get(i);
        balloon.update(delta);
        // a balloon leaving the target area can no longer score and counts
        // as missed once
        if (balloon.type == Balloon.BIG) {
          // Big balloons leave the target area at y -30 and small ones at -18. toBeCounted grows
          // every frame after that, so only the first crossing adds a miss. Example: 4 misses
          // become 5 and the view shows "5/30".
          if (balloon.getY() < -30) {
            balloon.isWithinTargetArea = false;
            if (balloon.toBeCounted < 1) {
              balloonMissedNum++;
              balloonMissedView.setValue(balloonMissedNum + "/30");
            }
            balloon.toBeCounted++;
          }
        } else if (balloon.type == Balloon.SMALL) {
          if (balloon.getY() < -18) {
            balloon.isWithinTargetArea = false;
            if (balloon.toBeCounted < 1) {
              balloonMissedNum++;
              balloonMissedView.setValue(balloonMissedNum + "/30");
            }
            balloon.toBeCounted++;
          }
        }
        // At y -120 the balloon is dropped from the list and destroyed, whatever its type.
        if (balloon.getY() < -120) {
          balloons.remove(balloon);
          balloon.destroy();
          i--;
        }
      }
      for (int i = 0; i < arrowsOnAir.size(); i++) {
        Arrow arrow = arrowsOnAir.get(i);
        arrow.update();
        // If the arrow is out of the world, remove and destroy it.
        if (arrow.getX() > 1100 || arrow.getY() > 700) {
          arrowsOnAir.remove(i);
          arrow.destroy();
          i--;
          arrowShouldBeRemoved = true;
        } else {
          // Update the Arrow trail dot list
          dotsList.add(new ArrowTrailDot(renderer, arrow.getX(), arrow
              .getY(), isLargeDot));
          isLargeDot = !isLargeDot;
          // Arrow has breakpoint values to correctly calculate the arrow
          // rotation we need break points
          PointF[] arrowBP = arrow.getPositionBreakPoints();
          // Each arrow is tested against every balloon using the break points saved for this
          // frame.
          for (int j = 0; j < balloons.size(); j++) {
            Balloon balloon = balloons.get(j);
            // collide arrow with each balloon
            if (balloon.isHittedBy(arrowBP)) {
              if (arrow != null) {
                // shootCount numbers each pop by this arrow. From the second pop on, burstCount
                // holds more than one entry and each further pop refunds an arrow. Example: one
                // arrow popping three balloons gives back two.
                arrow.shootCount++;
                arrow.burstCount.add(arrow.shootCount);
              }
              if (arrow != null && arrow.burstCount.size() > 1) {
                arrowsLeft++;
                viewArrowCount.setValue("" + arrowsLeft);
              }
              // A pop scores only while the balloon is inside the target area: +5 for big and +10
              // for small. It also spawns a blast animation and a floating score label.
              if (balloon.isWithinTargetArea) {
                if (balloon.type == Balloon.BIG) {
                  // simple blasts
                  if (renderer.dataSource.getIsSoundOn()) {
                    renderer.soundManager
                        .playSound(renderer.soundManager.balloonPopSoundID);
                  }
                  BalloonBlast balloonBlast = new BalloonBlast(new PointF(
                      balloon.x, balloon.y), balloon.type);
                  balloonBlastList.add(balloonBlast);
                  scoreNum += 5;
                  scoreView.setValue("" + scoreNum);
                  scorePlusViewList.add(new ScorePlusView(renderer,
                      balloon.x, balloon.y, "+5"));
                } else if (balloon.type == Balloon.SMALL) {
                  renderer.soundManager
                      .playSound(renderer.soundManager.balloonPopSoundID);
                  BalloonBlast balloonBlast = new BalloonBlast(new PointF(
                      balloon.x, balloon.y), balloon.type);
                  balloonBlastList.add(balloonBlast);
                  scoreNum += 10;
                  scoreView.setValue("" + scoreNum);
                  scorePlusViewList.add(new ScorePlusView(renderer,
                      balloon.x, balloon.y, "+10"));
                }
              }
              // A popped balloon's bomb is detached and falls instead of vanishing with it.
              if (balloon.haveBomb()) {
                // Remove balloon's bomb from the game so that the bomb can
                // fall down to the ground.
                balloon.getBombRope().getBomb().setBombRope(null);
                fallingBombs.add(balloon.getBombRope().getBomb());
              }
              // The break limits each arrow to popping one balloon per frame, and leaves the
              // balloon loop before the shifted index is used.
              balloons.remove(j);
              balloon.destroy();
              break;

            } else {
              // Check if balloon's bomb is hitted
              if (balloon.haveBomb()
                  && balloon.getBombRope().getBomb().isHittedBy(arrowBP)) {
                // Destroy the arrow without breaking out of the balloon loop.
                renderer.soundManager
                    .playSound(renderer.soundManager.bombBlastSoundID);
                // Hitting a bomb records where it was and disables the bow, so no more shots can
                // be taken. The blast itself is created later in this update.
                bombHitPoint = new PointF();
                bombHitPoint.x = balloon.getBombRope().getBomb().getX();
                bombHitPoint.y = balloon.getBombRope().getBomb().getY();
                isBombHit = true;
                bow.enable = false;
                // Removing at i and stepping i back keeps the outer arrow loop aligned. The
                // balloon loop continues with the saved break points, so a second bomb in the
                // same pass finds the arrow already gone.
                if (arrow != null) {
                  arrowsOnAir.remove(i);
                  arrow.destroy();
                  i--;
                }
                BalloonBlast balloonBlast = new BalloonBlast(new PointF(
                    balloon.x, balloon.y), balloon.type);
                balloonBlastList.add(balloonBlast);
                // The bomb is not added to fallingBombs, so it leaves play together with its
                // balloon.
                balloon.setBombRope(null);
                balloons.remove(j);
                balloon.destroy();
                // Steps j back so the balloon that shifted into slot j is still tested. After
                // arrow is set to null, further pops in this pass still score but no longer count
                // toward the refund.
                j--;
                arrow = null;
              } else {
                // if balloon has a bomb and if rope is hitted then bomb
                // will fall
                if (balloon.haveBomb()
                    && balloon.getBombRope().isHittedBy(arrowBP)) {
                  // Cutting only the rope drops the bomb and leaves the balloon flying without it.
                  balloon.getBombRope().getBomb().setBombRope(null);
                  fallingBombs.add(balloon.getBombRope().getBomb());
                  balloon.setBombRope(null);
                }
              }
            }
          }
        }
      }
      /*
       * Update score plus list The number displayed on top of the balloon when
       * it's blasted.
       */
      for (int i = 0; i < scorePlusViewList.size(); i++) {
        ScorePlusView scorePlusView = scorePlusViewList.get(i);
        scorePlusView.update(delta);
        if (scorePlusView.completed == true) {
          scorePlusViewList.remove(i);
          i--;
        }
      }
      // Update balloon blast
      for (int i = 0; i < balloonBlastList.size(); i++) {
        BalloonBlast balloonBlast = balloonBlastList.get(i);
        balloonBlast.update(delta);
        if (balloonBlast.completed) {
          balloonBlast.destroy();
          balloonBlastList.remove(i);
          i--;
        }
      }
      // fallingBombs list
      for (int i = 0; i < fallingBombs.size(); i++) {
        Bomb bomb = fallingBombs.get(i);
        bomb.update(delta);
        if (bomb.getY() > 600) {
          bomb.destroy();
          fallingBombs.remove(i);
          i--;
        }
      }
      // Create a new Balloon
      if (balloonCreateCounter <= 0) {
        // The next spawn waits 70 to 189 frames. Example: Math.random() of 0.5 gives 60 + 70 = 130
        // frames.
        balloonCreateCounter = (int) (120.0 * Math.random()) + 70;
        int balloonsInHorde = 0;
        int groundLevel = 562;
        // Score sets the level and the shared Balloon.speed: up to 200 is level one at -1.5, 201
        // to 500 is level two at -2.0, and above 500 is level three at -3.0. Level three also
        // spawns from 600 instead of 562.
        if (scoreNum <= 200) {
          Balloon.speed = -1.5f;
          levelStatus = LEVEL_1;
        } else if (scoreNum > 200 && scoreNum <= 500) {
          Balloon.speed = -2.0f;
          levelStatus = LEVEL_2;
        } else if (scoreNum > 500) {
          Balloon.speed = -3.0f;
          levelStatus = LEVEL_3;
        }
        switch (levelStatus) {
        case LEVEL_1:
          balloonsInHorde = levelOneList[(int) Math.floor(Math.random()
              * levelOneList.length)];
          break;
        case LEVEL_2:
          balloonsInHorde = levelTwoList[(int) Math.floor(Math.random()
              * levelTwoList.length)];
          break;
        case LEVEL_3:
          balloonsInHorde = levelThreeList[(int) Math.floor(Math.random()
              * levelThreeList.length)];
          groundLevel = 600;
          break;
        }
        // Picks 0 or 1 with equal odds. The offsets below are set only when this equals
        // Balloon.BIG or Balloon.SMALL and otherwise stay 0.
        int balloonType = (int) Math.floor(Math.random() * 2);
        // The horde's first balloon starts at x in [350, 850).
        float xFromLeft = 350 + (float) Math.random() * 500;
        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        if (balloonType == Balloon.BIG) {
          x1 = 22;
          x2 = 45;
          y1 = 50;
        } else if (balloonType == Balloon.SMALL) {
          x1 = 15;
          x2 = 30;
          y1 = 30;
        }
        /*
         * One of every three single big balloons gets a bomb on average.
         */
        boolean haveBomb = false;
        if (balloonsInHorde == 1 && balloonType == Balloon.BIG) {
          haveBomb = (int) Math.floor(Math.random() * 3) == 0;
        }

        // Lays out the horde. The first balloon sits at xFromLeft, the second x2 to the right, the
        // third x1 right and y1 lower, and the fourth x1 right and y1 higher. Example, big at 500
        // with ground 562: (500,562), (545,562), (522,612), (522,512). The third is inserted at
        // index 0 so draw() paints it first, behind the others.
        for (int i = 0; i < balloonsInHorde; i++) {
          if (i == 0) {
            Balloon balloon = new Balloon(renderer, xFromLeft, groundLevel,
                haveBomb, balloonType);
            balloons.add(balloon);
          } else if (i == 1) {
            Balloon balloon = new Balloon(renderer, xFromLeft + x2,
                groundLevel, haveBomb, balloonType);
            balloons.add(balloon);
          } else if (i == 2) {
            Balloon balloon = new Balloon(renderer, xFromLeft + x1, groundLevel
                + y1, haveBomb, balloonType);
            balloons.add(0, balloon);
          } else if (i == 3) {
            Balloon balloon = new Balloon(renderer, xFromLeft + x1, groundLevel
                - y1, haveBomb, balloonType);
            balloons.add(balloon);
          }
        } // for i
      } else {
        balloonCreateCounter--;
      } // create new balloon end
      // out of arrows: clear the trail and end the game once the last arrow
      // has left the world; otherwise flash the counter when 3 or fewer remain
      if (arrowsLeft < 1) {
        while (dotsList.size() > 0) {
          dotsList.get(0).destroy();
          dotsList.remove(0);
        }
        // With no arrows left, the game-over view starts only after the last arrow has left the
        // world or a blast has ended.
        if (arrowShouldBeRemoved) {
          status = STATUS_GAME_OVER_VIEW;
        }
      } else if (arrowsLeft <= 3) {
        // The flash toggles when the counter passes 15, so every 16 frames. The colour comes from
        // the sprite sheet given to the constructor, so the counter view is rebuilt, and
        // arrowInHand switches between textures 0 and 1.
        arrowFlashCounter++;
        if (arrowFlashCounter > 15) {
          arrowFlashCounter = 0;
          if (!showArrowFlash) {
            showArrowFlash = true;
            if (arrowInHand != null) {
              arrowInHand.loadTexture(0);
            }
            viewArrowCount.destroy();
            viewArrowCount = new DecoratedCharacterView(75, 20, ""
                + arrowsLeft,
                "0123456789", "img/common/num_sprite_red.png",
                256, 32, 22, 32,
                DecoratedCharacterView.ANCHOR_LEFT, 3);
          } else {
            showArrowFlash = false;
            if (arrowInHand != null) {
              arrowInHand.loadTexture(1);
            }
            viewArrowCount.destroy();
            viewArrowCount = new DecoratedCharacterView(75, 20, ""
                + arrowsLeft,
                "0123456789", "img/common/num_sprite_green.png",
                256, 32, 22, 32,
                DecoratedCharacterView.ANCHOR_LEFT, 3);
          }
        }
      }
      // The 30th miss ends the round. From 25 misses on, the miss counter and its icon flash
      // between red and green every 16 frames, the icon using textures 2 and 3.
      if (balloonMissedNum > totalballoonMissed - 1) {
        while (dotsList.size() > 0) {
          dotsList.get(0).destroy();
          dotsList.remove(0);
        }
        status = STATUS_GAME_OVER_VIEW;
      } else if (balloonMissedNum >= 25) {
        balloonFlashCounter++;
        if (balloonFlashCounter > 15) {
          balloonFlashCounter = 0;
          if (!showBalloonFlash) {
            showBalloonFlash = true;
            if (balloonMissedImg != null) {
              balloonMissedImg.loadTexture(2);
            }
            balloonMissedView.destroy();
            balloonMissedView = new DecoratedCharacterView(75, 61,
                balloonMissedNum + "/30", "0123456789/",
                "img/common/num_sprite_red.png", 256, 32, 22, 32,
                DecoratedCharacterView.ANCHOR_LEFT, 3);
          } else {
            showBalloonFlash = false;
            if (balloonMissedImg != null) {
              balloonMissedImg.loadTexture(3);
            }
            balloonMissedView.destroy();
            balloonMissedView = new DecoratedCharacterView(75, 61,
                balloonMissedNum + "/30", "0123456789/",
                "img/common/num_sprite_green.png", 256, 32, 22, 32,
                DecoratedCharacterView.ANCHOR_LEFT, 3);
          }
        }
      }
      if (isBombHit) {
        isBombHit = false;
        // The null check means a second bomb hit while a blast is running creates no new effect.
        if (bombBlastEffect == null) {
          bombBlastEffect = new BombBlastEffect(bombHitPoint.x, bombHitPoint.y);
        }
      }
      if (bombBlastEffect != null) {
        bombBlastEffect.update(delta);
        // While the blast is full, the round is emptied: no arrows, the bow and nocked arrow
        // destroyed, and all balloons and dots cleared. When the effect stops being alive, status
        // moves to GAME_OVER_VIEW.
        if (bombBlastEffect.isFull) {
          arrowsLeft = 0;
          viewArrowCount.setValue("" + arrowsLeft);
          bow.destroy();
          bow = null;
          if (arrowOnBow != null) {
            arrowOnBow.destroy();
            arrowOnBow = null;
          }
          while (balloons.size() > 0) {
            balloons.get(0).destroy();
            balloons.remove(0);
          }
          while (dotsList.size() > 0) {
            dotsList.get(0).destroy();
            dotsList.remove(0);
          }
        }
        if (bombBlastEffect.alive == false) {
          status = STATUS_GAME_OVER_VIEW;
          bombBlastEffect.destroy();
          bombBlastEffect = null;
          arrowShouldBeRemoved = true;
        }
      }
    } else if (status == STATUS_GAME_OVER_VIEW) {
      // This branch runs for one frame only. It builds the game-over view at the screen centre
      // (480,270), clears the score labels and blasts, and moves on to SHOW_GAME_OVER_VIEW.
      Log.d(TAG, " GameOverView");
      gameOverView = new GameOverView(renderer, 480, 270);
      while (scorePlusViewList.size() > 0) {
        scorePlusViewList.remove(0);
      }
      while (balloonBlastList.size() > 0) {
        balloonBlastList.get(0).destroy();
        balloonBlastList.remove(0);
      }
      status = STATUS_SHOW_GAME_OVER_VIEW;
      renderer.soundManager
          .playSound(renderer.soundManager.gameOverSoundID);
    } else if (status == STATUS_SHOW_GAME_OVER_VIEW) {
      // The game-over view runs until it reports completed. Then status becomes FINISH and the
      // view is destroyed.
      if (gameOverView != null) {
        gameOverView.update(delta);
        Log.d(TAG, "gameOverView update");
        if (gameOverView.completed == true) {
          status = STATUS_FINISH;
          Log.d(TAG, "gameOverView.completed" + gameOverView.completed);
          gameOverView.destroy();
          gameOverView = null;
        }
      }
    }
  }

  @Override
  public void draw(final GL2GameSurfaceRenderer renderer) {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glUniform1f(renderer.iAlpha, 1);
    if (this.bg != null) {
      bg.draw(renderer);
    }
    for (int i = 0; i < cloudList.size(); i++) {
      cloudList.get(i).draw(renderer);
    }
    for (int i = 0; i < balloons.size(); i++) {
      if (balloons.get(i).haveBomb()) {
        balloons.get(i).getBombRope().draw(renderer);
        balloons.get(i).getBombRope().getBomb().draw(renderer);
      }
      balloons.get(i).draw(renderer);
    }
    for (int i = 0; i < fallingBombs.size(); i++) {
      fallingBombs.get(i).draw(renderer);
    }
    for (int i = 0; i < balloonBlastList.size(); i++) {
      balloonBlastList.get(i).draw(renderer);
    }
    if (arrowInHand != null) {
      arrowInHand.draw(renderer);
    }
    if (balloonMissedImg != null) {
      balloonMissedImg.draw(renderer);
    }
    if (scoreView != null) {
      scoreView.draw(renderer);
    }
    if (viewArrowCount != null) {
      viewArrowCount.draw(renderer);
    }
    if (balloonMissedView != null) {
      balloonMissedView.draw(renderer);
    }
    if (bow != null) {
      bow.draw(renderer);
    }
    if (arrowOnBow != null) {
      arrowOnBow.draw(renderer);
    }
    for (int i = 0; i < arrowsOnAir.size(); i++) {
      arrowsOnAir.get(i).draw(renderer);
    }
    for (int i = 0; i < dotsList.size(); i++) {
      dotsList.get(i).draw(renderer);
    }
    if (pauseButton != null) {
      pauseButton.draw(renderer);
    }
    for (int i = 0; i < scorePlusViewList.size(); i++) {
      scorePlusViewList.get(i).draw(renderer);
    }
    if (bombBlastEffect != null) {
      bombBlastEffect.draw(renderer);
    }
    if (gameOverView != null) {
      gameOverView.draw(renderer);
    }
  }

  /**
   * Starts a new round on the same screen. It destroys and clears every object list, restores 30
   * arrows, zero score and zero misses, and rebuilds the counter views in green. Clouds and the
   * game-over view are left as they are.
   */
  public void reset() {
    // balloons
    while (balloons.size() > 0) {
      Balloon balloon = balloons.get(0);
      if (balloon.haveBomb()) {
        balloon.getBombRope().destroy();
        balloon.getBombRope().getBomb().destroy();
      }
      balloons.remove(0);
      balloon.destroy();
    }
    // fallingBombs
    while (fallingBombs.size() > 0) {
      fallingBombs.get(0).destroy();
      fallingBombs.remove(0);
    }
    // balloonBlastList
    while (balloonBlastList.size() > 0) {
      balloonBlastList.get(0).destroy();
      balloonBlastList.remove(0);
    }
    // arrowsOnAir
    while (arrowsOnAir.size() > 0) {
      arrowsOnAir.get(0).destroy();
      arrowsOnAir.remove(0);
    }
    // dotsList
    while (dotsList.size() > 0) {
      dotsList.get(0).destroy();
      dotsList.remove(0);
    }
    // scorePlusViewList
    while (scorePlusViewList.size() > 0) {
      scorePlusViewList.remove(0);
    }
    arrowsLeft = 30;
    viewArrowCount.setValue("" + arrowsLeft);
    scoreNum = 0;
    scoreView.destroy();
    scoreView = null;
    scoreView = new DecoratedCharacterView(945, 18, "0",
        "0123456789", "img/common/num_sprite_grey.png", 512, 64, 27, 37,
        DecoratedCharacterView.ANCHOR_RIGHT, 3);
    balloonMissedNum = 0;
    viewArrowCount.destroy();
    viewArrowCount = new DecoratedCharacterView(75, 20, ""
        + arrowsLeft,
        "0123456789", "img/common/num_sprite_green.png", 256, 32, 22, 32,
        DecoratedCharacterView.ANCHOR_LEFT, 3);
    balloonMissedView.destroy();
    balloonMissedView = new DecoratedCharacterView(75, 61,
        balloonMissedNum + "/30", "0123456789/",
        "img/common/num_sprite_green.png", 256, 32, 22, 32,
        DecoratedCharacterView.ANCHOR_LEFT, 3);
    scoreView.destroy();
    scoreView = new DecoratedCharacterView(945, 18, "0",
        "0123456789", "img/common/num_sprite_grey.png", 512, 64, 27, 37,
        DecoratedCharacterView.ANCHOR_RIGHT, 3);
    scoreAnimator = new DecoratedCharacterViewAnimator(scoreView, 0);
    balloonMissedImg.destroy();
    balloonMissedImg = new TextView(renderer, new PointF(18, 60), 3);
    // Balloon.speed is set again from scoreNum at the next spawn.
    Balloon.speed = 0;
    // A bomb blast still running would end the new round. Its hit disabled the bow, and its full
    // blast dropped the bow and the nocked arrow.
    if (bombBlastEffect != null) {
      bombBlastEffect.destroy();
      bombBlastEffect = null;
    }
    if (bow == null) {
      bow = new Bow(renderer, 150, 350);
      arrowOnBow = new Arrow(renderer, 0, 0);
    }
    // Re-enables a bow that a bomb hit disabled without the blast reaching full.
    bow.enable = true;
    status = STATUS_RUNNING;
    enabled = true;
  }

  @Override
  public void onTouchEvent(final MotionEvent e) {
    if (enabled) {
      PointF p = renderer.getScaledTouchLocation(e.getX(), e.getY());
      switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        if (pauseButton != null) {
          pauseButton.onTouchEvent(p);
        }
        break;
      }
      if (arrowsLeft > 0 && arrowOnBow != null && bow != null) {
        this.bow.onTouchEvent(e.getAction(), p);
      }
    }
  }

  @Override
  public void destroy() {
    Log.d(TAG, " Play screen destroyed");
    scoreNum = 0;
    balloonMissedNum = 0;
    BunchTextureLoader
        .unloadTextures(BunchTextureLoader.PLAY_SCREEN_TEXTURES_PATH);
  }
}
