/*
 * Runs one play screen of a tile-clearing puzzle. The board is a square grid of typed fruits:
 * tapping a connected same-type group once highlights it, and tapping it again removes it for 5·n²
 * points. Board state lives in two parallel arrays, candyMatrix for type codes (0 means empty) and
 * candyActorMatrix for the scene2d actors, and removal and falling update both together. show
 * loads level, score and grade, then sizes and fills the grid; its banners end by dropping the
 * fruits in, and taps then pass through touchEventProcess, removeCandy and fallCandy. Once
 * checkFinish finds no adjacent same-type pair, levelFinishProcess and computeBonus score the
 * leftovers and either advance the level or end the game, with bPlayAnimation blocking taps while
 * these timed action chains run.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gamerecord.model.MainDat;
import com.gamerecord.model.MatrixPosition;
import com.gamerecord.model.Position;

import java.util.ArrayList;

/**
 * Implements the libGDX Screen interface, but only show, render and dispose do any work. show
 * rebuilds the board and layout each time it runs, so one instance can serve several games;
 * progress is written to FruitPopStar.gameRecord through close.
 */
public class Main2Act implements Screen {
    /**
     * Identifier passed to touchEventProcess for taps on the board; it is the only case that
     * method handles.
     */
    final int CANDY_MATRIX_ACTOR = 1;
    /**
     * Initial number of floating score labels; getTmpScoreLabel adds more when all of them are on
     * the stage at once.
     */
    final int SCORE_LABEL_POOL_SIZE = 15;
    final int BASE_TARGET_SCORE = 0;
    final int TARGET_SCORE_STEP = 1000;
    /**
     * Praise thresholds, compared with strict greater-than in removeCandy: groups of 6 to 10
     * fruits show the sweet image, 11 to 15 the yummy image, and 16 or more the tasty image.
     */
    final int SWEET_COUNT = 5;
    final int YUMMY_COUNT = 10;
    final int TASTY_COUNT = 15;
    /**
     * Board difficulty from 0 to 2; it picks the grid size in setMatrixRowsAndCols and the number
     * of fruit types in setCandyMatrix.
     */
    int grade = 0;
    /**
     * Grid size; every grade case sets rows equal to cols, which the square-cell arithmetic in
     * layout and touch handling relies on.
     */
    int candyMatrixRows = 0;
    int candyMatrixCols = 0;

	Stage stage = null;
	SpriteBatch batch = null;
    FruitPopStar game = null;
    MainDat resource = null;

    /**
     * Stage size in world units, fixed at construction; every layout position and scale is derived
     * from these two values.
     */
    float screenBaseWidth = 0;
    float screenBaseHeight = 0;
    /**
     * Cell size, always square: the screen width divided by the column count.
     */
    float candyWidth = 0;
    float candyHeight = 0;
    float candyScale = 1.0f;

    /**
     * Group that receives the leftover fruits at level end, so they can blink together and be
     * popped one at a time with removeFront.
     */
    FruitsPart candySet = null;

    Label levelLabel = null;
    Label highScoreLabel = null;
    Label targetScoreLabel = null;
    Label scoreLabel = null;
    Label bonusLabel = null;
    Label candyRemainLabel = null;
    Label levelInfoLabel = null;
    Label targetInfoLabel = null;
    Label gameoverLabel = null;
    Label selectCandyScoreLabel = null;
    /**
     * Reusable flying score labels; a label is free whenever it is not on the stage.
     */
    ArrayList<Label> tmpScoreLablePool = new ArrayList<Label>();

    Image stageClear = null;
    Image sweetLabel = null;
    Image yummyLabel = null;
    Image tastyLabel = null;

    Image bgImage = null;

    /**
     * One particle pool per effect in the resource list, indexed by fruit type minus one.
     */
    ArrayList<ParticleEffectPool> particlepoolArray;
    /**
     * Shared actor that draws the bursts for a player's removal; prepareAnimation refills its
     * list.
     */
    Particle particleActor = null;
    /**
     * Leftover fruits collected at level end, from the top row down; computeBonus pops them in
     * this order.
     */
    ArrayList<FruitPart> remainActorList = null;
    /**
     * Counts finished fall moves in fallCandy, so that only the last arrival reopens input.
     */
    int candyCount = 0;
    /**
     * Fruit type per cell, indexed [row][col], with row 0 at the bottom because actors sit at y =
     * row × cell height; 0 means empty and 1 to 5 are fruit types.
     */
    int [][] candyMatrix = null;
    /**
     * Visit marks for the flood fill in searchSameCandy; they must be zeroed before each search.
     */
    int [][] selectedFlagMatrix = null;
    /**
     * Actor for each cell, null wherever candyMatrix holds 0 after a removal, a fall or a load.
     */
    FruitPart [][] candyActorMatrix = null;

    int level = 1;
    int highScore = 0;
    int targetScore = 0;
    int curScore = 0;
    /**
     * Level-end bonus; it restarts at 2000 each level and is reduced for each leftover fruit.
     */
    int bonus = 2000;
    /**
     * Amount taken off the bonus for the first to the sixth leftover fruit. These add up to 2400,
     * so six or more leftovers bring the bonus down to 0.
     */
    int [] bonusScore = {150, 250, 350, 450, 550, 650};
    boolean bIsFinish = false;
    boolean bIsGameOver = false;
    /**
     * Set through setIsNewGame; in show it chooses between a fresh level 1 and the saved record.
     */
    boolean bIsNewGame = true;
    /**
     * Set once curScore is strictly above targetScore; after the bonus it decides between the next
     * level and game over.
     */
    boolean bIsFinishTarget = false;
    /**
     * While true, touchEventProcess ignores every tap.
     */
    boolean bPlayAnimation = false;
    /**
     * True while sameCandyPosList holds a highlighted group of two or more, which turns the next
     * tap inside that group into a removal.
     */
    boolean bSelected = false;

    /**
     * Leftover count shown on the bonus screen; it drops by one as each leftover is popped.
     */
    int remainCount = 0;
    /**
     * Cells of the group found by the latest search; selection, prepareAnimation and removeCandy
     * all share this list.
     */
    ArrayList<MatrixPosition> sameCandyPosList = new ArrayList<MatrixPosition>();
    ArrayList<ParticleEffect> particleList = new ArrayList<ParticleEffect>();

    /**
     * Takes the working size from the new stage and builds every actor and the touch listener
     * once. Board contents, layout and level state are set up later, in show.
     */
    public Main2Act(final MainDat resource, FruitPopStar game, float width, float height) {
        super();
		stage = new Stage(width, height, true);
		batch = new SpriteBatch();
        this.resource = resource;
        this.game = game;

		screenBaseWidth = stage.getWidth();
		screenBaseHeight = stage.getHeight();

        createStageActor();
    }

    /**
     * For a new game this starts at level 1 with score 0 and keeps the grade given to
     * setIsNewGame. Otherwise level, score and grade all come from the saved record. In both cases
     * the target comes from getTargetScore, the bonus goes back to 2000 and the high score is read
     * from the record.
     */
    private void setScoreAndGradeInfo() {
        if (bIsNewGame) {
            level = 1;
            curScore = 0;
        }
        else {
            level = FruitPopStar.gameRecord.getLevel();
            curScore = FruitPopStar.gameRecord.getScore();
            grade = FruitPopStar.gameRecord.getGrade();
        }
        targetScore = getTargetScore(level);
        bonus = 2000;
        highScore = FruitPopStar.gameRecord.getHighScore();
    }

    private void createStageActor() {
        createInformationActor();
        createParticle();
        remainActorList = new ArrayList<FruitPart>();

        candySet = new FruitsPart();

        // The listener sits on the whole stage, so x and y are stage coordinates. Taps inside the
        // square band from the origin up to the screen width on both axes reach the board logic;
        // that band holds the grid, which is as tall as it is wide.
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                     int button) {
                if ((x >=0) && (x <= screenBaseWidth)
                        && (y >= 0) && (y <= screenBaseWidth)) {
                    touchEventProcess(CANDY_MATRIX_ACTOR, x, y);
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Shrinks the four top labels together, by the factor that fits the high score label into two
     * thirds of the screen width, and never enlarges them. For example, a 480-wide stage and a
     * 400-wide label give a scale of 320 / 400 = 0.8. Label positions are fractions of the screen
     * size plus fixed offsets in stage units, all lowered by 7 % of the height.
     */
    private void setStaticActorLayout() {
        float scale = 1.0f;
        if ((screenBaseWidth * 2.0f / 3.0f) < highScoreLabel.getWidth()) {
            scale = screenBaseWidth * 2.0f / 3.0f / highScoreLabel.getWidth();
        }

        highScoreLabel.setFontScale(scale);
        levelLabel.setFontScale(scale);
        scoreLabel.setFontScale(scale);
        targetScoreLabel.setFontScale(scale);

        float heightOffset =  screenBaseHeight * 0.07f;

        highScoreLabel.setX((screenBaseWidth - highScoreLabel.getWidth()) / 2.0f + 75);
        highScoreLabel.setY(screenBaseHeight *11 / 12.0f - heightOffset + highScoreLabel.getHeight() / 2.0f);

        float tmpRemainLabelWidth = screenBaseWidth - levelLabel.getWidth() - targetScoreLabel.getWidth();
        levelLabel.setX(60 + tmpRemainLabelWidth / 4);
        levelLabel.setY(screenBaseHeight * 5 / 6.0f * 1.03f + 5 - heightOffset + levelLabel.getHeight() / 2.0f);

        targetScoreLabel.setX(110 + screenBaseWidth - (tmpRemainLabelWidth / 4 + targetScoreLabel.getWidth()));
        targetScoreLabel.setY(screenBaseHeight * 5 / 6.0f * 1.03f - heightOffset + targetScoreLabel.getHeight() / 2.0f);

        float tmpY = screenBaseHeight * 3 / 4.0f;
        scoreLabel.setX(80 + (screenBaseWidth - scoreLabel.getWidth()) / 2.0f);
        scoreLabel.setY(-5 + tmpY * 1.06f - heightOffset + scoreLabel.getHeight() / 2.0f);

        // Unlike the top labels, the bonus label is always scaled, up or down, to 40 % of the
        // width, and the remaining-count label to 70 %. Their centring uses the scaled widths.
        scale = screenBaseWidth * 0.4f / bonusLabel.getWidth();
        bonusLabel.setFontScale(scale);
        bonusLabel.setX((screenBaseWidth - bonusLabel.getWidth() * scale) / 2.0f);
        bonusLabel.setY(-15 + (screenBaseHeight - bonusLabel.getHeight() * scale) * 0.6f);

        scale = screenBaseWidth * 0.7f / candyRemainLabel.getWidth();
        candyRemainLabel.setFontScale(scale);
        candyRemainLabel.setX((screenBaseWidth - candyRemainLabel.getWidth() * scale) / 2.0f);
        candyRemainLabel.setY((screenBaseHeight - bonusLabel.getHeight() * scale) * 0.4f);
    }

    /**
     * The background is added first so that everything added later draws above it; the selection
     * score label is added already hidden.
     */
    private void initialStageActorLayout() {
        bgImage.setPosition(0, 0);
        bgImage.setWidth(screenBaseWidth);
        bgImage.setHeight(screenBaseHeight);

        setStaticActorLayout();

        stage.addActor(bgImage);
        stage.addActor(levelLabel);
        stage.addActor(highScoreLabel);
        stage.addActor(targetScoreLabel);
        stage.addActor(scoreLabel);

        selectCandyScoreLabel.setVisible(false);
        stage.addActor(selectCandyScoreLabel);

    }

    /**
     * Grade 0 gives a 6 × 6 grid, grade 1 gives 7 × 7 and grade 2 gives 8 × 8. Any other grade
     * keeps the previous size, which is 0 × 0 on a fresh instance.
     */
    private void setMatrixRowsAndCols() {
        switch (grade) {
            case 0:
                candyMatrixCols = 6;
                candyMatrixRows = 6;
                break;
            case 1:
                candyMatrixCols = 7;
                candyMatrixRows = 7;
                break;
            case 2:
                candyMatrixCols = 8;
                candyMatrixRows = 8;
                break;
            default:
                break;
        }

    }

    /**
     * Allocates fresh zeroed arrays, so the actor array holds only nulls until
     * candyActorLayoutReset or loadMatrixInfo fills it.
     */
    private void createCandyMatrix() {
        candyMatrix = new int [candyMatrixRows][candyMatrixCols];
        selectedFlagMatrix = new int [candyMatrixRows][candyMatrixCols];
        candyActorMatrix = new FruitPart [candyMatrixRows][candyMatrixCols];
    }

    /**
     * The placeholder texts give each label its starting size, which setStaticActorLayout measures
     * before any real value is set. Every label uses the resource font in white.
     */
    private void createInformationActor() {
        levelLabel = new Label("Level:10", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        highScoreLabel = new Label("000000", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        targetScoreLabel = new Label("target:100000", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        scoreLabel = new Label("score:000000", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        bonusLabel = new Label("Bonus 2000", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        candyRemainLabel = new Label("00 fruits remaining", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        levelInfoLabel = new Label("Stage 1", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        targetInfoLabel = new Label("Your target score is 1000", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        gameoverLabel = new Label("Game Over", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        selectCandyScoreLabel = new Label("00 blocks 000 points", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f))) ;
        selectCandyScoreLabel.setFontScale(1.0f);

        for (int i = 0; i < SCORE_LABEL_POOL_SIZE; i++) {
            Label tmpScoreLable = new Label("", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f)));
            tmpScoreLablePool.add(tmpScoreLable);
        }

        stageClear = new Image(resource.labelStageClearRgn);

        sweetLabel = new Image(resource.labelSweetRgn);
        yummyLabel = new Image(resource.labelYummyRgn);
        tastyLabel = new Image(resource.labelTastyRgn);

        bgImage = new Image(resource.gameBgRgn);
    }

    /**
     * Each pool starts with 10 effects and keeps at most 20 freed ones. The list order follows
     * fruit type minus one, the index that prepareAnimation and computeBonus use.
     */
    private void createParticle() {
        particlepoolArray = new ArrayList<ParticleEffectPool>();
        for (ParticleEffect particleEffect : resource.particleArray) {
            particlepoolArray.add(new ParticleEffectPool(particleEffect, 10, 20));
        }

        particleActor = new Particle();
    }

    /**
     * A label counts as free once its flight has taken it off the stage. Leftover actions are
     * cleared before reuse, and when every label is busy a new one joins the pool, so the pool
     * only grows.
     */
    private Label getTmpScoreLabel() {
        for (int i = 0; i < tmpScoreLablePool.size(); i++) {
            if (!stage.getActors().contains(tmpScoreLablePool.get(i), false)) {
                tmpScoreLablePool.get(i).clearActions();
                return tmpScoreLablePool.get(i);
            }
        }
        Label tmpScoreLable = new Label("", new Label.LabelStyle(resource.bitmapFont, new Color(1.0f, 1.0f, 1.0f, 1.0f)));
        tmpScoreLablePool.add(tmpScoreLable);
        tmpScoreLable.clearActions();
        return tmpScoreLable;
    }

    /**
     * Handles three cases. A finished level stores the next level and the score if the target was
     * met, or level 1 with score 0 if not. A game over stores level 1 with score 0. Any other
     * state stores the level in progress together with its board, so it can be resumed; this is
     * the only case that saves a matrix. The high score is stored in every case.
     */
    private void saveGameContext() {
        // Save level, grade, score and candy matrix
        if (bIsFinish) {
            if (bIsFinishTarget) {
                FruitPopStar.gameRecord.setLevel(level + 1);
                FruitPopStar.gameRecord.setScore(curScore);
                FruitPopStar.gameRecord.setCandyMatrix(null, 0, 0);
            }
            else {
                FruitPopStar.gameRecord.setLevel(1);
                FruitPopStar.gameRecord.setScore(0);
                FruitPopStar.gameRecord.setCandyMatrix(null, 0, 0);
            }
            FruitPopStar.gameRecord.setGrade(grade);
        }
        else if (bIsGameOver) {
            FruitPopStar.gameRecord.setLevel(1);
            FruitPopStar.gameRecord.setScore(0);
            FruitPopStar.gameRecord.setGrade(grade);
            FruitPopStar.gameRecord.setCandyMatrix(null, 0, 0);
        }
        else {
            FruitPopStar.gameRecord.setLevel(level);
            FruitPopStar.gameRecord.setScore(curScore);
            FruitPopStar.gameRecord.setGrade(grade);
            FruitPopStar.gameRecord.setCandyMatrix(candyMatrix, candyMatrixRows, candyMatrixCols);
        }
        FruitPopStar.gameRecord.setHighScore(highScore);
    }

    /**
     * Fills every cell with a random type from 1 to typeCount inclusive: 3 types at grade 0, 4 at
     * grade 1, and 5 at grade 2 or any other grade. Each actor gets the image at index type - 1
     * and a second image five entries further on, so the resource list needs both sets of five.
     * The actors must already exist, which is why candyActorLayoutReset runs first.
     */
    private void setCandyMatrix(int rows, int cols) {
        int typeCount = 5;
        switch (grade) {
            case 0:
                typeCount = 3;
                break;
            case 1:
                typeCount = 4;
                break;
            case 2:
                typeCount = 5;
                break;
            default:
                break;
        }

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                candyMatrix[i][j] = MathUtils.random(1, typeCount);

                candyActorMatrix[i][j].setCandyImage(resource.candyResArray.get(candyMatrix[i][j] - 1),
                        resource.candyResArray.get(candyMatrix[i][j] - 1 + 5));
                candyActorMatrix[i][j].setType(candyMatrix[i][j]);
            }
        }
    }

    /**
     * Lifts each fruit above its resting spot by 500 px plus 150 px per column, then moves it down
     * to row × cell height over 1.0 s; for example, column 2, row 0 starts at 800 px. Every move
     * takes the same time, so all fruits land together and the farther columns fall faster. Only
     * cells in the top row or the rightmost column carry the landing sound, which plays when their
     * move ends.
     */
    private void prepareLevelStartAnimation() {
        for (int i = 0; i < candyMatrixCols; i++) {
            float startYRemain = i * 150 + 500;
            for (int j = 0; j < candyMatrixRows; j++) {
                if (candyMatrix[j][i] != 0) {
                    candyActorMatrix[j][i].clearActions();
                    candyActorMatrix[j][i].setY(j * candyHeight + startYRemain);
                    if ((i != candyMatrixCols-1) && (j != candyMatrixRows-1)) {
                        candyActorMatrix[j][i].addAction(Actions.moveTo(candyActorMatrix[j][i].getX(), j * candyHeight, 1.0f));
                    }
                    else{
                        candyActorMatrix[j][i].addAction(Actions.sequence(Actions.moveTo(candyActorMatrix[j][i].getX(), j * candyHeight, 1.0f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if (FruitPopStar.gameContext.bIsPlaySound) {
                                    resource.landSound.play();
                                }
                            }
                        })));
                    }
                }
            }
        }
    }

    /**
     * Enlarges the banner to a third of the screen width if it is narrower, and never shrinks it.
     * It enters from just past the right edge, slides to the centre in 0.5 s, holds for 1 s,
     * leaves past the left edge in 0.5 s and then removes itself, 2 s in all.
     */
    private void playLevelInfoAnimation() {
        levelInfoLabel.clearActions();
        levelInfoLabel.setText("Stage " + level);
        float scale = 1.0f;

        if (screenBaseWidth / 3.0f > levelInfoLabel.getWidth()) {
            scale = screenBaseWidth / 3.0f / levelInfoLabel.getWidth();
        }

        levelInfoLabel.setFontScale(scale);

        float startX = screenBaseWidth + 10;
        float startY = (screenBaseHeight - levelInfoLabel.getHeight() * scale) / 2.0f;
        float viewX = (screenBaseWidth - levelInfoLabel.getWidth() * scale) / 2.0f;
        float finishX = 0.0f - levelInfoLabel.getWidth() * scale - 10;

        levelInfoLabel.setPosition(startX, startY);
        levelInfoLabel.setZIndex(100);
        levelInfoLabel.addAction(Actions.sequence(Actions.moveTo(viewX, startY, 0.5f), Actions.delay(1.0f), Actions.moveTo(finishX, startY, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(levelInfoLabel, false);
            }
        })));

        stage.addActor(levelInfoLabel);
    }

    /**
     * Scales the banner to four fifths of the width whenever it is wider than the screen or
     * narrower than that, so only widths between 80 % and 100 % keep scale 1. It starts 0.5 s
     * after the stage banner and sits a third of the way up, below it. When it finishes, 2.5 s
     * after the start, it removes itself and calls playLevelStartAnimation, so the fruits drop
     * only after both banners.
     */
    private void playTargetInfoAnimation() {
        targetInfoLabel.clearActions();
        targetInfoLabel.setText("Your target score is " + targetScore);
        float scale = 1.0f;

        if (screenBaseWidth < targetInfoLabel.getWidth() || screenBaseWidth * 4.0f / 5.0f > targetInfoLabel.getWidth()) {
            scale = screenBaseWidth * 4.0f / 5.0f / targetInfoLabel.getWidth();
        }

        targetInfoLabel.setFontScale(scale);

        float startX = screenBaseWidth + 10;
        float startY = (screenBaseHeight - targetInfoLabel.getHeight() * scale) / 3.0f;
        float viewX = (screenBaseWidth - targetInfoLabel.getWidth() * scale) / 2.0f;
        float finishX = 0.0f - targetInfoLabel.getWidth() * scale - 10;

        targetInfoLabel.setPosition(startX, startY);
        targetInfoLabel.setZIndex(100);
        targetInfoLabel.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(viewX, startY, 0.5f), Actions.delay(1.0f), Actions.moveTo(finishX, startY, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(targetInfoLabel, false);
                playLevelStartAnimation();
            }
        })));

        stage.addActor(targetInfoLabel);
    }

    /**
     * Puts every non-empty fruit on the stage with its drop already queued, and keeps taps
     * blocked. A plain helper actor fires 1.1 s later, just after the 1.0 s drop, to reopen input
     * and to end the level at once if the new board has no adjacent pair.
     */
    private void playLevelStartAnimation() {
        prepareLevelStartAnimation();

        bPlayAnimation = true;
        for (int i = 0; i < candyMatrixRows; i++) {
            for (int j = 0; j < candyMatrixCols; j++) {
                if (candyMatrix[i][j] != 0) {
                    candyActorMatrix[i][j].setVisible(true);
                    stage.addActor(candyActorMatrix[i][j]);
                }
            }
        }

        final Actor tmpActor = new Actor();
        tmpActor.addAction(Actions.sequence(Actions.delay(1.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                bPlayAnimation = false;

                // if no candy can be removed any more, finish the level.
                if (checkFinish()) {
                    levelFinishProcess();
                }
                stage.getActors().removeValue(tmpActor, false);
            }
        })));

        stage.addActor(tmpActor);
    }

    /**
     * Scales the image to half the screen width unless it is already between half and the full
     * width, then centres it just below the score label. It blinks four times at 0.2 s per cycle,
     * is removed, and the matching sound plays when sound is on.
     */
    private void playSweetAnimation() {
        sweetLabel.clearActions();

        float scale = 1.0f;

        if (screenBaseWidth < sweetLabel.getWidth() || screenBaseWidth / 2.0f > sweetLabel.getWidth()) {
            scale = screenBaseWidth / 2.0f / sweetLabel.getWidth();
        }

        sweetLabel.setScale(scale);
        float startX = (screenBaseWidth - sweetLabel.getWidth() * scale) / 2.0f;
        float startY = scoreLabel.getY() - sweetLabel.getHeight() * scale * 1.1f;
        sweetLabel.setPosition(startX, startY);
        sweetLabel.setZIndex(10);
        sweetLabel.addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.delay(0.1f), Actions.visible(true), Actions.delay(0.1f), Actions.visible(false))), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(sweetLabel, false);
            }
        })));

        stage.addActor(sweetLabel);
        if (FruitPopStar.gameContext.bIsPlaySound) {
            resource.sweetSound.play();
        }
    }
    /**
     * Same layout and four-blink cycle as playSweetAnimation, used for groups of 11 to 15 fruits.
     */
    private void playYummyAnimation() {
        yummyLabel.clearActions();

        float scale = 1.0f;

        if (screenBaseWidth < yummyLabel.getWidth() || screenBaseWidth / 2.0f > yummyLabel.getWidth()) {
            scale = screenBaseWidth / 2.0f / yummyLabel.getWidth();
        }

        yummyLabel.setScale(scale);
        float startX = (screenBaseWidth - yummyLabel.getWidth() * scale) / 2.0f;
        float startY = scoreLabel.getY() - yummyLabel.getHeight() * scale * 1.1f;
        yummyLabel.setPosition(startX, startY);
        yummyLabel.setZIndex(10);
        yummyLabel.addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.delay(0.1f), Actions.visible(true), Actions.delay(0.1f), Actions.visible(false))), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(yummyLabel, false);
            }
        })));

        stage.addActor(yummyLabel);
        if (FruitPopStar.gameContext.bIsPlaySound) {
            resource.yummySound.play();
        }

    }
    /**
     * Same layout and four-blink cycle as playSweetAnimation, used for groups of 16 or more
     * fruits.
     */
    private void playTastyAnimation() {
        tastyLabel.clearActions();

        float scale = 1.0f;

        if (screenBaseWidth < tastyLabel.getWidth() || screenBaseWidth / 2.0f > tastyLabel.getWidth()) {
            scale = screenBaseWidth / 2.0f / tastyLabel.getWidth();
        }

        tastyLabel.setScale(scale);
        float startX = (screenBaseWidth - tastyLabel.getWidth() * scale) / 2.0f;
        float startY = scoreLabel.getY() - tastyLabel.getHeight() * scale * 1.1f;
        tastyLabel.setPosition(startX, startY);
        tastyLabel.setZIndex(10);
        tastyLabel.addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.delay(0.1f), Actions.visible(true), Actions.delay(0.1f), Actions.visible(false))), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(tastyLabel, false);
            }
        })));

        stage.addActor(tastyLabel);
        if (FruitPopStar.gameContext.bIsPlaySound) {
            resource.tastySound.play();
        }

    }

    /**
     * Starts the image at full screen width, then over 0.5 s shrinks it to its final scale while
     * moving it to the centre at two thirds of the height. After a 0.5 s pause it moves over 0.8 s
     * into the gap to the right of the score label. The final scale fits the image into a sixth of
     * the width and is never above 1.
     */
    private void playStageClearAnimation() {
        stageClear.clearActions();

        float scaleDst = 1.0f;

        if (screenBaseWidth / 6.0f < stageClear.getWidth()) {
            scaleDst = screenBaseWidth / 6.0f / stageClear.getWidth();
        }

        float scaleSrc = screenBaseWidth / stageClear.getWidth();

        stageClear.setScale(scaleSrc);
        float startX = (screenBaseWidth - stageClear.getWidth() * scaleSrc) / 2.0f;
        float startY = (screenBaseHeight - stageClear.getHeight() * scaleSrc) / 3.0f * 2.0f;
        stageClear.setPosition(startX, startY);
        stageClear.setZIndex(11);
        float X = (screenBaseWidth - stageClear.getWidth() * scaleDst) / 2.0f;
        float Y = (screenBaseHeight - stageClear.getHeight() * scaleDst) / 3.0f * 2.0f;

        float rightWidth = screenBaseWidth - (scoreLabel.getX() + scoreLabel.getWidth());
        float X2 = - 30 + screenBaseWidth - (rightWidth - stageClear.getWidth() * scaleDst) / 2.0f - stageClear.getWidth() * scaleDst;
        float Y2 = 10 + scoreLabel.getY();
        stageClear.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(scaleDst, scaleDst, 0.5f), Actions.moveTo(X, Y, 0.5f)), Actions.delay(0.5f), Actions.moveTo(X2, Y2, 0.8f)));

        stage.addActor(stageClear);

        if (FruitPopStar.gameContext.bIsPlaySound) {
            resource.stageClear.play();
        }
    }

    /**
     * Places the image straight at its spot to the right of the score label, at a sixth of the
     * screen width, with no animation. It is used when a resumed level has already passed its
     * target.
     */
    private void setStageClearFlag() {
        stageClear.clearActions();

        float scaleDst = screenBaseWidth / 6.0f / stageClear.getWidth();

        stageClear.setScale(scaleDst);
        stageClear.setZIndex(11);

        float rightWidth = screenBaseWidth - (scoreLabel.getX() + scoreLabel.getWidth());
        float X2 = screenBaseWidth - (rightWidth - stageClear.getWidth() * scaleDst) / 2.0f - stageClear.getWidth() * scaleDst;
        float Y2 = scoreLabel.getY();
        stageClear.setPosition(X2, Y2);

        stage.addActor(stageClear);
    }

    /**
     * Adds one flown score piece to the total. The first time the total goes strictly above the
     * target, the flag is set and the clear animation plays; the flag stops it from repeating for
     * later pieces. Scores show as six zero-padded digits, so 45 appears as 000045.
     */
    private void updateScore(String scoreStr) {
        curScore += Integer.valueOf(scoreStr);
        scoreLabel.setText(String.format("%06d", curScore));
        if ( !bIsFinishTarget && curScore > targetScore) {
            bIsFinishTarget = true;
            playStageClearAnimation();
        }

        if (curScore > highScore) {
            highScore = curScore;
            highScoreLabel.setText(String.format("%06d", highScore));
        }
    }

    /**
     * Flies a label from the tap point to near the score label after the given delay, each flight
     * taking 0.3 s. The score is added only when the label arrives, by parsing the label's own
     * text, so the message must be a plain integer.
     */
    private void playUpdateScoreAnimation(String scoreMsg, int srcX, int srcY, int dstX, int dstY, float delay) {

        final Label tmpScore = getTmpScoreLabel();

        tmpScore.setText(scoreMsg);

        tmpScore.setPosition(srcX, srcY);
        tmpScore.addAction(Actions.sequence(Actions.delay(delay), Actions.moveTo(dstX, dstY, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Taking the label off the stage first is what marks it free again for
                // getTmpScoreLabel.
                stage.getActors().removeValue(tmpScore, false);
                updateScore(tmpScore.getText().toString());
            }
        })));

        stage.addActor(tmpScore);
    }

    /**
     * bPlayAnimation blocks taps while the board settles. Gravity starts 0.02 s after removal, and
     * the shared particle actor leaves the stage 0.5 s after the last removal, clearing
     * particleList. The contains check stops it being added twice on quick successive removals.
     */
    private void playCandyRemovingAnimation() {
        bPlayAnimation = true;
        particleActor.clearActions();
        particleActor.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(particleActor, false);
                particleList.clear();
            }
        })));

        if (!stage.getActors().contains(particleActor, false)) {
            stage.addActor(particleActor);
        }

        final Actor tmpActor = new Actor();
        tmpActor.addAction(Actions.sequence(Actions.delay(0.02f), Actions.run(new Runnable() {
            @Override
            public void run() {
                fallCandy();

                stage.getActors().removeValue(tmpActor, false);
            }
        })));
        stage.addActor(tmpActor);
    }

    /**
     * Enlarges the text to two thirds of the width if it is narrower, raises it from y = -50 to
     * the centre over 1 s and holds it for 4 s. It then removes itself and calls
     * game.gotoMenuScreen(true).
     */
    private void playGameOverAnimation() {
        gameoverLabel.clearActions();
        float scale = 1.0f;
        if (screenBaseWidth * 2.0f / 3.0f > gameoverLabel.getWidth()) {
            scale = screenBaseWidth * 2.0f / 3.0f / gameoverLabel.getWidth();
        }
        gameoverLabel.setFontScale(scale);

        float startX = (screenBaseWidth - gameoverLabel.getWidth() * scale) / 2.0f;
        float startY = -50;
        float finishX = startX;
        float finishY = (screenBaseHeight - gameoverLabel.getHeight() * scale) / 2.0f;

        gameoverLabel.setPosition(startX, startY);
        gameoverLabel.setZIndex(100);

        gameoverLabel.addAction(Actions.sequence(Actions.moveTo(finishX, finishY, 1.0f), Actions.delay(4.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                stage.getActors().removeValue(gameoverLabel, false);
                game.gotoMenuScreen(true);
            }
        })));

        stage.addActor(gameoverLabel);
        if (FruitPopStar.gameContext.bIsPlaySound) {
            resource.gameOverSound.play();
        }
    }

    /**
     * reset must run first: it clears bIsFinishTarget, and updateLevelInfo then sets it again if
     * the carried score already beats the new target.
     */
    private void nextLevel() {
        reset();
        updateLevelInfo();
        startLevel();
    }

    private int getTargetScore(int level) {
        int tmpTargetScore = 0;
        for (int i = 1; i < level + 1; i++) {
            tmpTargetScore += (TARGET_SCORE_STEP * i);
        }

        // The result comes from this table: level 1 needs 1000, level 5 needs 5500, level 10 needs
        // 20000 and level 25 needs 300000. Any level above 25 gets 20000000.
        switch (level) {
            case 0:
                tmpTargetScore = 500;
                break;
            case 1:
                tmpTargetScore = 1000;
                break;
            case 2:
                tmpTargetScore = 2000;
                break;
            case 3:
                tmpTargetScore = 3000;
                break;
            case 4:
                tmpTargetScore = 4000;
                break;
            case 5:
                tmpTargetScore = 5500;
                break;
            case 6:
                tmpTargetScore = 7500;
                break;
            case 7:
                tmpTargetScore = 10000;
                break;
            case 8:
                tmpTargetScore = 13000;
                break;
            case 9:
                tmpTargetScore = 16000;
                break;
            case 10:
                tmpTargetScore = 20000;
                break;
            case 11:
                tmpTargetScore = 25000;
                break;
            case 12:
                tmpTargetScore = 30000;
                break;
            case 13:
                tmpTargetScore = 35000;
                break;
            case 14:
                tmpTargetScore = 40000;
                break;
            case 15:
                tmpTargetScore = 50000;
                break;
            case 16:
                tmpTargetScore = 60000;
                break;
            case 17:
                tmpTargetScore = 70000;
                break;
            case 18:
                tmpTargetScore = 80000;
                break;
            case 19:
                tmpTargetScore = 90000;
                break;
            case 20:
                tmpTargetScore = 100000;
                break;
            case 21:
                tmpTargetScore = 120000;
                break;
            case 22:
                tmpTargetScore = 150000;
                break;
            case 23:
                tmpTargetScore = 200000;
                break;
            case 24:
                tmpTargetScore = 250000;
                break;
            case 25:
                tmpTargetScore = 300000;
                break;
            default:
                tmpTargetScore = 20000000;
                break;
        }
        return tmpTargetScore;

    }

    /**
     * Sets the bonus and refreshes both bonus-screen texts; values of 1250 and 3 show as "Bonus
     * 1250" and "3 fruits remaining".
     */
    public void updateBonus(int bonus, int remainCount) {
        this.bonus = bonus;
        candyRemainLabel.setText(String.format("%d fruits remaining", remainCount));
        bonusLabel.setText(String.format("Bonus %d", bonus));
    }

    /**
     * Deducts the charge for the leftover at this index, clamps the bonus at 0, and lowers
     * remainCount before showing it. With three leftovers the bonus goes 2000, 1850, 1600, 1250.
     * With six leftovers the charges total 2400, so it is clamped to 0.
     */
    private void updateBonus(int index) {
        bonus -= bonusScore[index];
        if (bonus < 0) {
            bonus = 0;
        }
        updateBonus(bonus, --remainCount);
    }

    /**
     * Moves to the next level. The score carries over, so if it already meets the new target the
     * clear flag and badge stay; otherwise the flag drops and the badge leaves the stage.
     */
    private void updateLevelInfo() {
        level++;
        targetScore = getTargetScore(level);
        bonus = 2000;
        if (curScore < targetScore) {
            bIsFinishTarget = false;
            stage.getActors().removeValue(stageClear, false);
        }
        else {
            bIsFinishTarget = true;
        }
    }

    /**
     * The flag makes saveGameContext store a fresh start.
     */
    private void gameOver() {
        bIsGameOver = true;
        playGameOverAnimation();
    }

    /**
     * Runs once no move is left. A score above 25000 first calls showRate on the application,
     * which must be a FruitPopStarAct. Leftovers are collected from the top row down and left to
     * right, then handed to candySet, which blinks them from 1.5 s on; computeBonus runs 1.0 s
     * after the blinking. With no leftovers, computeBonus runs after 1.0 s. Taps stay blocked
     * until updateScoreByBonus.
     */
    private void levelFinishProcess() {
        Gdx.app.log("raterate---------", "levelFinishProcess curScore:" + curScore);
        if (curScore > 25000) {
            ((FruitPopStarAct) Gdx.app).showRate();
        }
        remainActorList.clear();
        for (int i = candyMatrixRows - 1; i >= 0; i--) {
            for (int j = 0; j < candyMatrixCols; j++) {
                if (candyMatrix[i][j] != 0) {
                    remainActorList.add(candyActorMatrix[i][j]);
                }
            }
        }

        bPlayAnimation = true;
        remainCount = remainActorList.size();
        if (remainActorList.size() > 0) {
            for (int i = 0 ; i < remainActorList.size(); i++) {
                candySet.AddCandy(remainActorList.get(i));
            }
            candySet.setVisible(true);
            // Four cycles of 0.2 s each, hidden then shown, so the group ends up visible.
            candySet.addAction(Actions.sequence(Actions.delay(1.5f), Actions.repeat(4, Actions.sequence(Actions.delay(0.1f), Actions.visible(false), Actions.delay(0.1f), Actions.visible(true))), Actions.delay(1.0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    computeBonus();
                }
            })));

            stage.addActor(candySet);

            for (int i = 0; i < remainActorList.size(); i++) {
                stage.getActors().removeValue(remainActorList.get(i), false);
            }
        }
        else {
            final Actor actor = new Actor();
            actor.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    computeBonus();
                    stage.getActors().removeValue(actor, false);
                }
            })));
            stage.addActor(actor);
        }
    }

    /**
     * Pops at most six leftovers one by one. Each pop has a particle burst of the fruit's type,
     * the crash sound, candySet.removeFront and a bonus charge through updateBonus. After the last
     * of these pops, any leftovers beyond the sixth burst together 0.5 s later, and
     * updateScoreByBonus follows 1.3 s after that burst.
     */
    private void computeBonus() {
        int size = 0;
        // size is the smaller of the leftover count and the number of charges, so bonusScore is
        // never indexed past its end.
        if (bonusScore.length > remainActorList.size()) {
            size = remainActorList.size();
        }
        else {
            size = bonusScore.length;
        }

        bonusLabel.setText(String.format("Bonus %d", bonus));
        candyRemainLabel.setText(String.format("%d fruits remaining", remainCount));
        stage.addActor(bonusLabel);
        stage.addActor(candyRemainLabel);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ArrayList<ParticleEffect> tmpParticleList = new ArrayList<ParticleEffect>();
                ParticleEffect tmp = particlepoolArray.get(remainActorList.get(i).getType() - 1).obtain();
                tmp.setPosition(candyWidth / 2.0f + remainActorList.get(i).getX(), remainActorList.get(i).getY() + candyHeight / 2.0f);
                tmpParticleList.add(tmp);
                Particle tmpParticleActor = new Particle();
                tmpParticleActor.setParticleList(tmpParticleList);
                tmpParticleActor.setVisible(false);
                final int index = i;
                // Pops are spaced 0.4 s apart; with four leftovers they fire at 0, 0.4, 0.8 and
                // 1.2 s.
                float times = 0.4f * index;

                // Only the last pop schedules the group burst and the scoring, so both come after
                // the final bonus charge.
                if (index == size -1 ) {
                    final int listSize = size;
                    tmpParticleActor.addAction(Actions.sequence(Actions.delay(times)
                            , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            candySet.removeFront();
                            if (FruitPopStar.gameContext.bIsPlaySound) {
                                resource.crashSound.play();
                            }
                        }
                            }), Actions.visible(true), Actions.delay(0.2f), Actions.visible(false)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    updateBonus(index);
                                }
                            }), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ParticleEffect> tmpParticleList = new ArrayList<ParticleEffect>();
                                    // Starts at listSize so it covers only the leftovers the
                                    // single pops skipped. With six or fewer leftovers it adds
                                    // nothing, but the sequence still hides the leftovers and
                                    // scores the bonus.
                                    for (int i  = listSize; i < remainActorList.size(); i++) {
                                        ParticleEffect tmp = particlepoolArray.get(remainActorList.get(i).getType() - 1).obtain();
                                        tmp.setPosition(candyWidth / 2.0f + remainActorList.get(i).getX(), remainActorList.get(i).getY() + candyHeight / 2.0f);
                                        tmpParticleList.add(tmp);
                                    }
                                    Particle tmpParticleActor = new Particle();
                                    tmpParticleActor.setParticleList(tmpParticleList);
                                    tmpParticleActor.setVisible(false);
                                    tmpParticleActor.addAction(Actions.sequence(Actions.delay(0.5f)
                                            , Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            candySet.removeAll();
                                            for (int i = 0; i < remainActorList.size(); i++) {
                                                remainActorList.get(i).setVisible(false);
                                            }
                                            if (FruitPopStar.gameContext.bIsPlaySound) {
                                                resource.crashSound.play();
                                            }
                                        }
                                    }), Actions.visible(true), Actions.delay(0.3f), Actions.visible(false), Actions.delay(1.0f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateScoreByBonus();
                                        }
                                    })));
                                    stage.addActor(tmpParticleActor);
                                }
                            })));
                }
                else {
                    tmpParticleActor.addAction(Actions.sequence(Actions.delay(times)
                            , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            candySet.removeFront();
                            if (FruitPopStar.gameContext.bIsPlaySound) {
                                resource.crashSound.play();
                            }
                        }
                    }), Actions.visible(true), Actions.delay(0.2f), Actions.visible(false)
                            , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            updateBonus(index);
                        }
                    })));
                }
                stage.addActor(tmpParticleActor);
            }
        }
        else {
            // No leftovers: the bonus stays at its full 2000 and is scored after 3.5 s.
            Actor actor = new Actor();
            actor.addAction(Actions.sequence(Actions.delay(3.5f)
                    , Actions.run(new Runnable() {
                @Override
                public void run() {
                    updateScoreByBonus();
                }
            })));
            stage.addActor(actor);
        }
    }

    /**
     * Closes the bonus screen, adds the bonus and decides the outcome. A total strictly above the
     * target, reached now or earlier in the level, goes to the next level; anything else ends the
     * game. For example, 980 points against a 1000 target plus a 250 bonus gives 1230, which
     * advances.
     */
    private void updateScoreByBonus() {
        stage.getActors().removeValue(candyRemainLabel, false);
        stage.getActors().removeValue(bonusLabel, false);
        curScore += bonus;
        scoreLabel.setText(String.format("%06d", curScore));
        if (curScore > highScore) {
            highScore = curScore;
        }
        highScoreLabel.setText(String.format("%06d", highScore));
        if (curScore > targetScore) {
            bIsFinishTarget = true;
        }
        bPlayAnimation = false;

        if (bIsFinishTarget) {
            nextLevel();
        }
        else {
            gameOver();
        }
    }

    /**
     * Creates a new actor for every cell, sized as a square of width / cols and placed at column ×
     * size, row × size. On a 480-wide stage a 6 × 6 grid gives 80 px cells, putting row 2, column
     * 3 at (240, 160). Old actors are replaced rather than reused.
     */
    private void candyActorLayoutReset() {
        candyWidth = screenBaseWidth / candyMatrixCols;
        candyHeight = candyWidth;
        for (int i = 0; i < candyMatrixRows; i++) {
            for (int j = 0; j < candyMatrixCols; j++) {
                candyActorMatrix[i][j] = new FruitPart();
                candyActorMatrix[i][j].setWidth(candyWidth);
                candyActorMatrix[i][j].setHeight(candyHeight);
                candyActorMatrix[i][j].setX(j * candyWidth);
                candyActorMatrix[i][j].setY(i * candyHeight);
            }
        }
    }

    /**
     * Deals a fresh random board, then shows the level values and both banners; the fruits join
     * the stage only when the target banner ends. On every fourth level, such as 4 or 8, it sets
     * the static flag bAd on FruitPopStarAct to 1.
     */
    private void startLevel() {
        candyActorLayoutReset();

        setCandyMatrix(candyMatrixRows, candyMatrixCols);

        levelLabel.setText(String.format("%d", level));
        targetScoreLabel.setText(String.format("%d", targetScore));
        highScoreLabel.setText(String.format("%06d", highScore));
        scoreLabel.setText(String.format("%06d", curScore));

        bPlayAnimation = true;
        playLevelInfoAnimation();

        if (level%4 == 0) {
            FruitPopStarAct.bAd = 1;
        }
        playTargetInfoAnimation();
    }

    /**
     * Resumes a saved level using the board from loadMatrixInfo, with the same banners and drop as
     * a new level. A target that was already passed puts the badge straight in place instead of
     * animating it.
     */
    private void continueLevel() {
        levelLabel.setText(String.format("%d", level));
        targetScoreLabel.setText(String.format("%d", targetScore));
        highScoreLabel.setText(String.format("%06d", highScore));
        scoreLabel.setText(String.format("%06d", curScore));
        if (curScore > targetScore) {
            setStageClearFlag();
            bIsFinishTarget = true;
        }
        // As in startLevel, taps are ignored through the banners and until the drop finishes.
        bPlayAnimation = true;
        playLevelInfoAnimation();
        playTargetInfoAnimation();
    }

    /**
     * Must be called before show, which reads both values. For a resumed game,
     * setScoreAndGradeInfo then replaces the grade with the saved one.
     */
    public void setIsNewGame(boolean bIsNewGame, int grade) {
        this.bIsNewGame = bIsNewGame;
        this.grade = grade;
    }

    /**
     * Saves progress through saveGameContext; what gets stored depends on the screen's own flags.
     */
    public void close(boolean bIsGameOver) {
        saveGameContext();
    }

    /**
     * Clears the per-level flags and lists, empties candySet and zeroes the visit marks, so a
     * level starts with no selection, no pending particles and taps open. It leaves the board
     * arrays and the score untouched.
     */
    private void reset() {
        bIsFinish = false;
        bIsGameOver = false;
        bIsFinishTarget = false;
        bPlayAnimation = false;
        bSelected = false;

        remainActorList.clear();
        particleList.clear();
        sameCandyPosList.clear();

        candySet.clear();
        candySet.clearActions();

        if (null != selectedFlagMatrix) {
            for (int i = 0; i < candyMatrixRows; i++) {
                for (int j = 0; j < candyMatrixCols; j++) {
                    selectedFlagMatrix[i][j] = 0;
                }
            }
        }
    }

    /**
     * With a saved board, copies each type and builds actors only for non-empty cells, leaving
     * nulls elsewhere as the rest of the code expects. The saved matrix must be at least rows by
     * cols for the copy to stay in range. With no saved board, it deals a fresh random one in the
     * same way as startLevel.
     */
    private void loadMatrixInfo() {
        if (null != FruitPopStar.gameRecord.getCandyMatrix()) {
            candyWidth = screenBaseWidth / candyMatrixCols;
            candyHeight = candyWidth;
            for (int i = 0; i < candyMatrixRows; i++) {
                for (int j = 0; j < candyMatrixCols; j++) {
                    candyMatrix[i][j] = FruitPopStar.gameRecord.getCandyMatrix()[i][j];
                    if (candyMatrix[i][j] != 0) {
                        candyActorMatrix[i][j] = new FruitPart();
                        candyActorMatrix[i][j].setWidth(candyWidth);
                        candyActorMatrix[i][j].setHeight(candyHeight);
                        candyActorMatrix[i][j].setX(j * candyWidth);
                        candyActorMatrix[i][j].setY(i * candyHeight);
                        candyActorMatrix[i][j].setType(candyMatrix[i][j]);
                        candyActorMatrix[i][j].setCandyImage(resource.candyResArray.get(candyMatrix[i][j] - 1),
                                resource.candyResArray.get(candyMatrix[i][j] - 1 + 5));
                    }
                }
            }
        }
        else {
            candyActorLayoutReset();

            setCandyMatrix(candyMatrixRows, candyMatrixCols);
        }
    }

   /**
    * Must run before removeCandy, because it reads each cell's type and actor position, which
    * removeCandy then clears. One burst per removed fruit is taken from the pool for that type and
    * centred on its cell. The bursts collect in particleList until the particle actor's timer
    * clears it.
    */
   private void prepareAnimation() {
       for (MatrixPosition pos : sameCandyPosList) {
           ParticleEffect tmp = particlepoolArray.get(candyMatrix[pos.row][pos.col] - 1).obtain();
           tmp.setPosition(candyActorMatrix[pos.row][pos.col].getX() + candyWidth / 2.0f, candyActorMatrix[pos.row][pos.col].getY() + candyHeight / 2.0f);
           particleList.add(tmp);
       }
       particleActor.setParticleList(particleList);
    }

    /**
     * Empties the selected cells in both matrices and removes their actors, then starts the burst,
     * the sound, any praise image and the score flights. A group of n fruits is scored as n
     * flights worth 5, 15, 25 and so on, the i-th worth 5·(i+1)² - 5·i², which sums to 5·n². Three
     * fruits give 5 + 15 + 25 = 45, and the flights leave the tap point 0.1 s apart.
     */
    private void removeCandy(float x, float y) {
        for (MatrixPosition pos : sameCandyPosList){
            candyMatrix[pos.row][pos.col] = 0;
            candyActorMatrix[pos.row][pos.col].setVisible(false);
            // Removing the actor from the stage and nulling its slot keep candyActorMatrix in step
            // with the zeroed type.
            stage.getActors().removeValue(candyActorMatrix[pos.row][pos.col], false);
            candyActorMatrix[pos.row][pos.col] = null;
        }

        // The count is taken before the list is cleared, because it drives both the praise choice
        // and the score.
        int nRemovedCandyCount = sameCandyPosList.size();
        sameCandyPosList.clear();

        playCandyRemovingAnimation();
        if (FruitPopStar.gameContext.bIsPlaySound) {
            resource.crashSound.play();
        }

        if (nRemovedCandyCount > TASTY_COUNT) {
            playTastyAnimation();
        }
        else if (nRemovedCandyCount > YUMMY_COUNT) {
            playYummyAnimation();
        }
        else if (nRemovedCandyCount > SWEET_COUNT){
            playSweetAnimation();
        }
        for (int i = 0; i < nRemovedCandyCount; i++) {
            float delay = 0.1f * i;
            int lastScore = i * i * 5;
            playUpdateScoreAnimation(String.valueOf((i + 1) * (i + 1) * 5 - lastScore), (int) x, (int) y,
                    (int)(scoreLabel.getX() + scoreLabel.getWidth() * 0.7) - 50, (int)scoreLabel.getY(), delay);
        }
    }

    /**
     * Removes the previous highlight from every fruit, then floods from the tapped cell. An empty
     * cell leaves the list empty, and a lone fruit yields a list of one.
     */
    public void getSameCandy(int row, int col) {
        sameCandyPosList.clear();

        resetSelectedFlagMatrix();
        if (null != selectedFlagMatrix) {
            for (int i = 0 ; i < candyMatrixRows; i++) {
                for (int j = 0; j < candyMatrixCols; j++) {
                    if (candyMatrix[i][j] != 0) {
                        candyActorMatrix[i][j].setSelected(false);
                    }
                }
            }
        }
        if (candyMatrix[row][col] != 0) {
            int selectedCandyType = candyMatrix[row][col];
            searchSameCandy(row, col, selectedCandyType);
        }
    }

    /**
     * Recursive four-way flood fill. It stops at the grid edge, at a different type or at an
     * already visited cell; empty cells hold 0 and never match a fruit type. Otherwise it records
     * and marks the cell, then visits below, above, left and right. Recursion depth can reach
     * every cell of the grid, which is 64 on an 8 × 8 board.
     */
    public void searchSameCandy(int row, int col, int type) {
        if ((row < 0) || (row >= candyMatrixRows) || (col < 0) || (col >= candyMatrixCols) || (type != candyMatrix[row][col]) || (selectedFlagMatrix[row][col] != 0)) {
            return;
        }
        else {
            sameCandyPosList.add(new MatrixPosition(row, col));
            selectedFlagMatrix[row][col] = 1;
            searchSameCandy(row - 1, col, type);
            searchSameCandy(row + 1, col, type);
            searchSameCandy(row, col - 1, type);
            searchSameCandy(row, col + 1, type);
            return;
        }
    }

    /**
     * Compacts the board. Each column is scanned from the bottom up and its fruits are packed into
     * rows 0, 1, 2 and so on. dstX advances only past columns that still hold a fruit, so empty
     * columns close up from the right. For example, a column holding 1, 0, 2 from the bottom
     * becomes 1, 2, 0, with the 2 moving down one row.
     */
    private void fallCandy() {
        int dstX = 0;
        int dstY = 0;
        int srcX = 0;
        int srcY = 0;
        // Set when any fruit had a gap beneath it in its column, so the land sound plays for real
        // drops and not for purely sideways shifts.
        boolean bLandFlag = false;
        final ArrayList<FruitPart> tmpActorList = new ArrayList<FruitPart>();
        final ArrayList<Position> tmpPositionList = new ArrayList<Position>();
        for (srcX = 0; srcX < candyMatrixCols; srcX++) {
            boolean bHaveBlank = false;
            dstY = 0;
            for (srcY = 0; srcY < candyMatrixRows; srcY++) {
                if (candyMatrix[srcY][srcX] != 0) {
                    int tmpType = candyMatrix[srcY][srcX];
                    // Only fruits whose cell changes are queued for animation; their actor moves
                    // to the packed slot together with their type, keeping both matrices in step.
                    if ((dstY != srcY) || (dstX != srcX)){
                        tmpActorList.add(candyActorMatrix[srcY][srcX]);
                        tmpPositionList.add(new Position(dstX * candyWidth, dstY * candyHeight));
                        candyMatrix[srcY][srcX] = 0;
                        candyActorMatrix[dstY][dstX] = candyActorMatrix[srcY][srcX];
                        candyActorMatrix[srcY][srcX] = null;
                    }
                    candyMatrix[dstY++][dstX] = tmpType;
                    if (bHaveBlank) {
                        bLandFlag = true;
                    }
                }
                else {
                    bHaveBlank = true;
                }
            }
            if (dstY != 0) {
                dstX++;
            }
        }
        if (tmpActorList.size() > 0) {
            candyCount = 0;
            for (int i = 0; i < tmpActorList.size(); i++) {
                // Move time is 0.12 s per cell along the longer axis. A fruit dropping two rows
                // and shifting one column takes 2 × 0.12 = 0.24 s.
                float n = (tmpActorList.get(i).getY() - tmpPositionList.get(i).y) / candyHeight;
                float m = (tmpActorList.get(i).getX() - tmpPositionList.get(i).x) / candyWidth;
                float f = (n > m) ? n : m;
                float time = f * 0.12f;
                final boolean finalBLandFlag = bLandFlag;
                final int tmpActorSize = tmpActorList.size();
                tmpActorList.get(i).addAction(Actions.sequence(Actions.moveTo(tmpPositionList.get(i).x, tmpPositionList.get(i).y, time), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBLandFlag && FruitPopStar.gameContext.bIsPlaySound) {
                            resource.landSound.play();
                        }
                        // candyCount counts finished moves, so taps reopen and the finish check
                        // runs only when the last queued fruit has arrived and the matrix is settled.
                        candyCount++;
                        if (candyCount == tmpActorSize) {
                            bPlayAnimation = false;
                            if (checkFinish()) {
                                levelFinishProcess();
                            }
                        }
                    }
                })));
            }
        }
        else {
            // Nothing moved, so taps reopen at once and the finish check runs directly.
            bPlayAnimation = false;
            if(checkFinish()) {
                levelFinishProcess();
            }
        }

    }


    /**
     * True when no fruit has an orthogonal neighbour of the same type, meaning no group of two or
     * more is left. An empty board counts as finished.
     */
    private boolean checkFinish() {
        for (int i = 0; i < candyMatrixRows; i++) {
            for (int j = 0; j < candyMatrixCols; j++) {
                if (!haveNotSameCandy(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True for empty cells and for fruits whose in-grid neighbours all differ; false as soon as
     * one neighbour matches.
     */
    private boolean haveNotSameCandy(int row, int col) {
        int type = candyMatrix[row][col];
        if (type != 0) {
            if ((row > 0) && (type == candyMatrix[row - 1][col])) {
                return false;
            }
            else if ((row < (candyMatrixRows - 1)) && (type == candyMatrix[row + 1][col])) {
                return false;
            }
            else if ((col > 0) && (type == candyMatrix[row][col - 1])) {
                return false;
            }
            else if ((col < (candyMatrixCols - 1)) && (type == candyMatrix[row][col + 1])) {
                return false;
            }
            return true;
        }
        return true;

    }

    /**
     * Zeroes the visit marks; without this, searchSameCandy would skip cells marked by an earlier
     * search.
     */
    private void resetSelectedFlagMatrix() {
        if (null != selectedFlagMatrix) {
            for (int i = 0; i < candyMatrixRows; i++) {
                for (int j = 0; j < candyMatrixCols; j++) {
                    selectedFlagMatrix[i][j] = 0;
                }
            }
        }
    }

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	/**
	 * The order of steps matters. Level and grade are read first because a resumed game's grade
	 * sets the grid size. The arrays are then sized from that grid, and reset and layout run
	 * before either a fresh level or the saved board starts. Clearing the actors first removes
	 * anything left on this screen from an earlier game.
	 */
	@Override
	public void show() {
        Gdx.input.setInputProcessor(stage);
        stage.getActors().clear();
        setScoreAndGradeInfo();
        setMatrixRowsAndCols();
        createCandyMatrix();

		reset();

        initialStageActorLayout();

        if (bIsNewGame) {
            startLevel();
        }
        else {
            loadMatrixInfo();
            continueLevel();
        }
	}

	/**
	 * Frees the stage, the batch and the pooled particle effects.
	 */
	@Override
	public void dispose() {
		stage.clear();
		stage.dispose();
		batch.dispose();
        for (ParticleEffectPool particlePool : particlepoolArray) {
            particlePool.clear();
        }
	}

	@Override
	public void pause() {
	}

	@Override
	public void hide() {
	}

	/**
	 * Clears the screen, advances every action by the frame time, which drives every timed step of
	 * the game, and then draws the stage.
	 */
	@Override
	public void render(float arg0) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(0, 0, 0, 0);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

    /**
     * Two-tap removal. A tap on a group of two or more highlights it and plays the select sound; a
     * second tap on any cell of that group removes it. A tap anywhere else replaces the selection.
     */
    private void touchEventProcess (int id, float x, float y) {
        switch (id) {
            case CANDY_MATRIX_ACTOR:
                if (!bPlayAnimation) {
                    // Cells are square, so row and column are both divided by the cell width, the
                    // same float width the fruits are laid out with: 480 / 7 gives 68.57 px per
                    // cell. Results outside the board are dropped by the range check below.
                    int col = (int) (x / (screenBaseWidth / candyMatrixCols));
                    int row = (int) (y / (screenBaseWidth / candyMatrixCols));
                    if (row >= 0 && row < candyMatrixRows && col >= 0 && col < candyMatrixCols) {
                        if (canRemove(row, col)) {
                            prepareAnimation();
                            removeCandy(x, y);
                            bSelected = false;
                        }
                        else {
                            getSameCandy(row, col);
                            // A lone fruit cannot be removed, so nothing stays selected and the
                            // next tap starts a new search.
                            if (sameCandyPosList.size() > 1) {
                                bSelected = true;
                                for (MatrixPosition pos : sameCandyPosList) {
                                    candyActorMatrix[pos.row][pos.col].setSelected(true);
                                }
                                if (FruitPopStar.gameContext.bIsPlaySound) {
                                    resource.selectSound.play();
                                }
                            }
                            else {
                                bSelected = false;
                            }
                        }
                    }
                }
        }
    }

    /**
     * True only while a group is highlighted and the tapped cell is one of that group's cells.
     */
    private boolean canRemove(int row, int col) {
        boolean found = false;
        if (bSelected) {
            for (MatrixPosition pos : sameCandyPosList) {
                if (pos.row == row && pos.col == col) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

}
