/*
 * Runs one quiz round. It loads the round row whose id is stored in its arguments, builds a
 * RoundInfo from that row's field and round number, and wires a main play button, four per-answer
 * play buttons, four single-choice variant buttons and a done button. Playing any per-answer sound
 * first locks the main play button until the view is built again. Done finds the tagged variant
 * and hands its 1-based number to checkAnswer, which saves a right answer as done and opens a
 * dialog whose buttons replace this fragment with the menu or the next round. All sound goes
 * through the activity's sound helper with the eight note images, and it is stopped when the
 * fragment stops.
 */
package com.melvetia.sound.memory.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.games.Games;
import com.melvetia.sound.memory.MainAppActivity;
import com.melvetia.sound.memory.R;
import com.melvetia.sound.memory.content.DataObject;
import com.melvetia.sound.memory.content.Note;
import com.melvetia.sound.memory.content.RoundInfo;
import com.melvetia.sound.memory.content.RoundObject;
import com.melvetia.sound.memory.content.VariantAnswer;
import com.melvetia.sound.memory.database.DataSource;
import com.melvetia.sound.memory.database.SQLiteHelper;
import com.melvetia.sound.memory.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the main play, per-answer play and done buttons itself; each variant button gets its own
 * listener in onCreateView.
 */
public class GameRoundFragment extends MyFragment implements View.OnClickListener {

    /**
     * Tag value that marks the chosen variant. A null tag means unselected, and onClick compares
     * the unboxed Integer tag with this value.
     */
    public final static int TAG_SELECTED = 1;

    private RoundInfo roundInfo;
    /**
     * Holds variant1 to variant4 in order, so list index i matches index i of roundInfo.answers.
     */
    private List<ImageView> radioButtons = new ArrayList<ImageView>();
    /**
     * Eight note images, made transparent at creation and passed to the sound helper on every play
     * call.
     */
    private List<Note> notes = new ArrayList<Note>();

    ImageView btnPlay;
    public ImageView btnDone;
    int colorDoneDisabled, colorDoneEnabled;

    public final static String KEY_ROUND_ID = "KEY_ROUND_ID";

    private RoundObject roundObject;

    /**
     * Stores the round's database _id under KEY_ROUND_ID; onCreateView reads it back to load the
     * row.
     */
    public static GameRoundFragment newInstance(long id) {
        GameRoundFragment f = new GameRoundFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        f.getArguments().putLong(KEY_ROUND_ID, id);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root's XML layout params are not applied.
        View v = inflater.inflate(R.layout.fragment_game, null);


        // The order note_1 to note_8 here is the order the sound helper receives.
        notes.add(new Note((ImageView) v.findViewById(R.id.note_1)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_2)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_3)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_4)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_5)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_6)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_7)));
        notes.add(new Note((ImageView) v.findViewById(R.id.note_8)));

        for (Note note : notes) {
            note.imageView.setAlpha(0);
        }

        colorDoneDisabled = getResources().getColor(R.color.white_trans_50);
        colorDoneEnabled = getResources().getColor(R.color.text_color_yellow);

        // This id is put straight into the selection below. list.get(0) then needs a row with this
        // id; an empty result throws IndexOutOfBoundsException.
        long roundId = getArguments().getLong(KEY_ROUND_ID);

        List<DataObject> list = DataSource.getInstance(getActivity()).getAllRecords(SQLiteHelper.TABLE_ROUNDS,
                "_id = " + roundId, null);

        roundObject = ((RoundObject) list.get(0));
        // The answers must hold at least four entries: play1 to play4 read indexes 0 to 3 and
        // checkAnswer reads up to n - 1 = 3.
        roundInfo = new RoundInfo(roundObject.getField(), roundObject.getRoundNum());

        btnPlay = (ImageView) v.findViewById(R.id.play);
        // Set once per view; blockBtnPlay removes it, and only a new onCreateView adds it back.
        btnPlay.setOnClickListener(this);
        v.findViewById(R.id.play1).setOnClickListener(this);
        v.findViewById(R.id.play2).setOnClickListener(this);
        v.findViewById(R.id.play3).setOnClickListener(this);
        v.findViewById(R.id.play4).setOnClickListener(this);

        btnDone = (ImageView) v.findViewById(R.id.done);
        btnDone.setOnClickListener(this);

        radioButtons.add((ImageView) v.findViewById(R.id.variant1));
        radioButtons.add((ImageView) v.findViewById(R.id.variant2));
        radioButtons.add((ImageView) v.findViewById(R.id.variant3));
        radioButtons.add((ImageView) v.findViewById(R.id.variant4));

        // Tapping an unselected variant selects it and clears all the others, so at most one
        // variant carries TAG_SELECTED. Tapping the selected one clears it. Only the done button's
        // image changes; its listener stays, and pressing it with nothing selected does nothing.
        for (final ImageView imageView : radioButtons) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (v.getTag() == null) {
                        v.setTag(TAG_SELECTED);

                        ((ImageView) v).setImageResource(R.drawable.done_selected);

                        // Any selection shows the enabled image on the done button.
                        btnDone.setImageResource(R.drawable.ok_enabled);

                        for (ImageView imageView2 : radioButtons) {
                            if (imageView2 != imageView) {
                                imageView2.setTag(null);
                                imageView2.setImageResource(R.drawable.done_simple);
                            }
                        }
                    } else {
                        // Deselecting the only selected variant leaves none chosen, so the
                        // disabled image is shown.
                        v.setTag(null);

                        ((ImageView) v).setImageResource(R.drawable.done_simple);
                        btnDone.setImageResource(R.drawable.ok_disabled);
                    }
                }
            });
        }

        return v;
    }

    private void shareLevelWin(){
        Utils.share(mActivity);
    }

    private void shareWin() {
        Utils.share(mActivity);
    }

    /**
     * Submits to the MenuFragment.LEADERBOARD_ID board only while the game helper reports sign-in;
     * otherwise the score is not sent.
     */
    private void addScoreToLeadBoard(long score) {
        if (((MainAppActivity) getActivity()).getGameHelper().isSignedIn()) {
            Games.Leaderboards.submitScore(((MainAppActivity) getActivity()).getApiClient(), MenuFragment.LEADERBOARD_ID, score);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Null until onCreateView has loaded the round.
     */
    public RoundObject getRoundObject() {
        return roundObject;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // Variant index i is answer number i + 1, and checkAnswer subtracts the one again.
                // With at most one tag set, this calls it at most once.
                for (int i = 0; i < radioButtons.size(); i++) {
                    if (radioButtons.get(i).getTag() != null) {
                        // The tag was stored by autoboxing TAG_SELECTED, so it reads back as an
                        // Integer.
                        if (((Integer) radioButtons.get(i).getTag()).intValue() == TAG_SELECTED) {
                            checkAnswer(i + 1);
                        }
                    }
                }
                break;
            case R.id.play1:
                // Blocks the main play button before playing an answer's sound. Its image becomes
                // blocked and its listener is removed, so later taps on it never reach onClick.
                blockBtnPlay();
                playSound(roundInfo.answers.get(0).arraySounds, (ImageView) v);
                break;
            case R.id.play2:
                blockBtnPlay();
                playSound(roundInfo.answers.get(1).arraySounds, (ImageView) v);
                break;
            case R.id.play3:
                blockBtnPlay();
                playSound(roundInfo.answers.get(2).arraySounds, (ImageView) v);
                break;
            case R.id.play4:
                blockBtnPlay();
                playSound(roundInfo.answers.get(3).arraySounds, (ImageView) v);
                break;
            case R.id.play:
                // The main button plays the round's own sound sequence, not an answer's.
                playSound(roundInfo.arraySounds, (ImageView) v);
                break;
        }
    }

    private void blockBtnPlay() {
        btnPlay.setImageResource(R.drawable.blocked);
        btnPlay.setOnClickListener(null);
    }

    /**
     * n is 1-based. In every branch a right answer sets STATE_DONE and saves it before the dialog
     * opens, and a wrong answer leaves the stored state as it was. Level 10 round 10 ends the
     * game. Round 10 of any other level leads to round 1 of the next level. Any other round leads
     * to the next round of the same level.
     */
    private void checkAnswer(final int n) {
        // n runs from 1 to 4. For example, selecting variant3 gives i = 2, then n = 3, then index
        // 2.
        final VariantAnswer variantAnswer = roundInfo.answers.get(n - 1);

        if (roundObject.getLevelNum() == 10 && roundObject.getRoundNum() == 10) {

            if (variantAnswer.rightAnswer) {
                roundObject.setState(RoundObject.STATE_DONE);
                DataSource.getInstance(mActivity).updateRecord(roundObject);
            }

            // The dialog opens for both right and wrong answers and gets the right flag. Only
            // to_menu and share_with_friends act.
            Utils.showDoneDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (R.id.to_menu == v.getId()) {
                        mActivity.replaceToFragment(MenuFragment.newInstance());
                    } else if (R.id.share_with_friends == v.getId()) {
                        shareWin();
                    }
                }
            }, variantAnswer.rightAnswer);
        } else if (roundObject.getRoundNum() == 10) {

            if (variantAnswer.rightAnswer) {
                roundObject.setState(RoundObject.STATE_DONE);
                DataSource.getInstance(mActivity).updateRecord(roundObject);
            }

            // Example: level 3 round 10 gives ("4", "1"). The lookup runs whether the answer is
            // right or not, and list.get(0) needs that row to exist.
            String[] selectionArgs = {String.valueOf(roundObject.getLevelNum() + 1), String.valueOf(1)};
            List<DataObject> list = DataSource.getInstance(mActivity).getAllRecords(SQLiteHelper.TABLE_ROUNDS,
                    "level_num = ? and round_num = ? ", selectionArgs, null);
            final long nextRoundId = ((RoundObject) list.get(0)).getId();

            Utils.showDoneLevelDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (R.id.next == v.getId()) {
                        mActivity.replaceToFragment(GameRoundFragment.newInstance(nextRoundId));
                    } else if (R.id.share_with_friends == v.getId()) {
                        shareLevelWin();
                    }
                }
            }, roundObject.getLevelNum(), variantAnswer.rightAnswer);

        } else {

            if (variantAnswer.rightAnswer) {
                roundObject.setState(RoundObject.STATE_DONE);
                DataSource.getInstance(mActivity).updateRecord(roundObject);
            }

            // Example: level 3 round 4 gives ("3", "5"), the next round of the same level.
            String[] selectionArgs = {String.valueOf(roundObject.getLevelNum()), String.valueOf(roundObject.getRoundNum() + 1)};
            List<DataObject> list = DataSource.getInstance(mActivity).getAllRecords(SQLiteHelper.TABLE_ROUNDS,
                    "level_num = ? and round_num = ? ", selectionArgs, null);
            final long nextRoundId = ((RoundObject) list.get(0)).getId();

            Utils.showDoneRoundDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (R.id.next == v.getId()) {
                        mActivity.replaceToFragment(GameRoundFragment.newInstance(nextRoundId));
                    }
                }
            }, variantAnswer.rightAnswer);
        }
    }

    /**
     * Passes the sound ids, the tapped button and the note images to the activity's sound helper.
     */
    private void playSound(int[] array, ImageView b) {
        mActivity.getSoundHelper().play(array, b, notes);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops playback so sound does not continue once the fragment is no longer visible.
        mActivity.getSoundHelper().stop();
    }
}
