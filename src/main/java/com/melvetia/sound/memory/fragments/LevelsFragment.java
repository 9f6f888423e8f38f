/*
 * Lists the game's levels two to a row. onCreateView reads all round rows sorted by level and
 * round, keeps the round-1 row of each level, counts that level's completed rounds onto it, and
 * hands those rows to the adapter. Each row shows each level's completed count out of ten plus
 * digit images chosen in fillLt. Tapping a level opens GameRoundFragment on that level's first
 * round through the activity.
 */
package com.melvetia.sound.memory.fragments;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetia.sound.memory.R;
import com.melvetia.sound.memory.content.DataObject;
import com.melvetia.sound.memory.content.RoundObject;
import com.melvetia.sound.memory.database.DataSource;
import com.melvetia.sound.memory.database.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment's own onClick is empty; all taps are handled by listeners set in the adapter.
 */
public class LevelsFragment extends MyFragment implements View.OnClickListener {

    private LevelsAdapter adapter;

    /**
     * Takes no arguments; the bundle is empty.
     */
    public static LevelsFragment newInstance() {
        LevelsFragment f = new LevelsFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_levels, null);

        ListView listView = (ListView) view.findViewById(R.id.list_items);

        // Created before the data is read, so the list starts with zero rows until setData.
        adapter = new LevelsAdapter(getActivity());

        listView.setAdapter(adapter);

        // The order matters. The loop credits each completed round to the most recent round-1
        // entry, so rows must be grouped by level with round 1 first. A completed row before any
        // round 1 would call firstRounds.get(-1).
        List<DataObject> list = DataSource.getInstance(getActivity()).getAllRecords(SQLiteHelper.TABLE_ROUNDS,
                null, "level_num asc, round_num asc");

        // One entry per level, in ascending level order, each a round-1 row.
        List<RoundObject> firstRounds = new ArrayList<RoundObject>();

        // Keep the first round of each level and count the completed rounds of that level on it
        for (int i = 0; i < list.size(); i++){
            RoundObject roundObject = (RoundObject) list.get(i);

            if (roundObject.getRoundNum() == 1){
                // Appended before the completion check, so a completed round 1 counts toward its
                // own level.
                firstRounds.add(roundObject);
            }

            if (roundObject.isCompleted()){
                // Adds to the count field on that RoundObject itself. Example: if rounds 1, 3 and
                // 7 of level 2 are completed, level 2's round-1 object ends at 3.
                firstRounds.get(firstRounds.size()-1).countCompletedInLevel++;
            }

        }

        // The adapter displays exactly these round-1 objects, so each row's tap opens a level at
        // round 1.
        adapter.setData(firstRounds);

        return view;
    }

    @Override
    public void onClick(View v) {
    }

    private class LevelsAdapter extends BaseAdapter {

        /**
         * Empty at first so getCount returns 0 before setData is called.
         */
        private List<RoundObject> roundObjects = new ArrayList<RoundObject>(0);

        private LayoutInflater inflater;

        public LevelsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list itself and asks the ListView to rebind.
         */
        public void setData(List<RoundObject> roundObjects) {
            this.roundObjects = roundObjects;
            notifyDataSetChanged();
        }

        // Each row shows two levels
        @Override
        public int getCount() {
            // Example: 10 levels give 5 rows, and row 0 shows the entries at indices 0 and 1.
            return roundObjects.size()/2;
        }

        @Override
        public Object getItem(int position) {
            // Takes an index into roundObjects, not a row position; getView passes position*2 and
            // position*2+1.
            return roundObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Example: row 2 reads indices 4 and 5, which are levels 5 and 6 when every level has
            // a round 1.
            final RoundObject round = (RoundObject) getItem(position*2);
            final RoundObject round2 = (RoundObject) getItem(position*2+1);

            ViewHolder viewHolder;

            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_level, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.levelNameLt = (LinearLayout) convertView.findViewById(R.id.levelNameLt);
                viewHolder.score = (TextView) convertView.findViewById(R.id.score);

                viewHolder.lt1num1 = (ImageView) convertView.findViewById(R.id.lt1_num1);
                viewHolder.lt1num2 = (ImageView) convertView.findViewById(R.id.lt1_num2);
                viewHolder.lt1num3 = (ImageView) convertView.findViewById(R.id.lt1_num3);
                viewHolder.lt1num4 = (ImageView) convertView.findViewById(R.id.lt1_num4);

                viewHolder.levelNameLt2 = (LinearLayout) convertView.findViewById(R.id.levelNameLt2);
                viewHolder.score2 = (TextView) convertView.findViewById(R.id.score2);

                viewHolder.lt2num1 = (ImageView) convertView.findViewById(R.id.lt2_num1);
                viewHolder.lt2num2 = (ImageView) convertView.findViewById(R.id.lt2_num2);
                viewHolder.lt2num3 = (ImageView) convertView.findViewById(R.id.lt2_num3);
                viewHolder.lt2num4 = (ImageView) convertView.findViewById(R.id.lt2_num4);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Example: 3 completed rounds show as "3/10".
            viewHolder.score.setText((round.countCompletedInLevel)+"/10");
            viewHolder.score2.setText((round2.countCompletedInLevel)+"/10");

            // Uses the activity's type field as the typeface for both score texts.
            viewHolder.score.setTypeface(mActivity.type);
            viewHolder.score2.setTypeface(mActivity.type);

            // Listeners are set again on every bind, because a recycled row may now show different
            // levels.
            viewHolder.levelNameLt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.replaceToFragment(GameRoundFragment.newInstance(round.getId()));
                }
            });

            viewHolder.levelNameLt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.replaceToFragment(GameRoundFragment.newInstance(round2.getId()));
                }
            });

            fillLt(viewHolder, round.getLevelNum(), round2.getLevelNum());

            return convertView;
        }

        /**
         * num is checked only against 1, 3, 5, 7 and 9 for the left half, and num2 only against 2,
         * 4, 6, 8 and 10 for the right half. Each matching branch sets the visibility of all four
         * slots on its side, so digits left over from a recycled row are hidden.
         */
        private void fillLt(ViewHolder viewHolder, int num, int num2) {

            if (num == 1){
                viewHolder.lt1num1.setVisibility(View.VISIBLE);
                viewHolder.lt1num2.setVisibility(View.GONE);
                viewHolder.lt1num3.setVisibility(View.GONE);
                viewHolder.lt1num4.setVisibility(View.GONE);

                viewHolder.lt1num1.setImageResource(R.drawable.dig_1);
            }
            if (num2 == 2){
                viewHolder.lt2num1.setVisibility(View.VISIBLE);
                viewHolder.lt2num2.setVisibility(View.VISIBLE);
                viewHolder.lt2num3.setVisibility(View.GONE);
                viewHolder.lt2num4.setVisibility(View.GONE);

                viewHolder.lt2num1.setImageResource(R.drawable.dig_1);
                viewHolder.lt2num2.setImageResource(R.drawable.dig_1);
            }

            if (num == 3) {
                viewHolder.lt1num1.setVisibility(View.VISIBLE);
                viewHolder.lt1num2.setVisibility(View.VISIBLE);
                viewHolder.lt1num3.setVisibility(View.VISIBLE);
                viewHolder.lt1num4.setVisibility(View.GONE);

                viewHolder.lt1num1.setImageResource(R.drawable.dig_1);
                viewHolder.lt1num2.setImageResource(R.drawable.dig_1);
                viewHolder.lt1num3.setImageResource(R.drawable.dig_1);
            }
            if (num2 == 4) {
                viewHolder.lt2num1.setVisibility(View.VISIBLE);
                viewHolder.lt2num2.setVisibility(View.VISIBLE);
                viewHolder.lt2num3.setVisibility(View.GONE);
                viewHolder.lt2num4.setVisibility(View.GONE);

                viewHolder.lt2num1.setImageResource(R.drawable.dig_1);
                viewHolder.lt2num2.setImageResource(R.drawable.dig_5);
            }
            if (num == 5) {
                viewHolder.lt1num1.setVisibility(View.VISIBLE);
                viewHolder.lt1num2.setVisibility(View.GONE);
                viewHolder.lt1num3.setVisibility(View.GONE);
                viewHolder.lt1num4.setVisibility(View.GONE);

                viewHolder.lt1num1.setImageResource(R.drawable.dig_5);
            }

            if (num2 == 6) {
                viewHolder.lt2num1.setVisibility(View.VISIBLE);
                viewHolder.lt2num2.setVisibility(View.VISIBLE);
                viewHolder.lt2num3.setVisibility(View.GONE);
                viewHolder.lt2num4.setVisibility(View.GONE);

                viewHolder.lt2num1.setImageResource(R.drawable.dig_5);
                viewHolder.lt2num2.setImageResource(R.drawable.dig_1);
            }

            if (num == 7) {
                viewHolder.lt1num1.setVisibility(View.VISIBLE);
                viewHolder.lt1num2.setVisibility(View.VISIBLE);
                viewHolder.lt1num3.setVisibility(View.VISIBLE);
                viewHolder.lt1num4.setVisibility(View.GONE);

                viewHolder.lt1num1.setImageResource(R.drawable.dig_5);
                viewHolder.lt1num2.setImageResource(R.drawable.dig_1);
                viewHolder.lt1num3.setImageResource(R.drawable.dig_1);
            }
            if (num2 == 8) {
                viewHolder.lt2num1.setVisibility(View.VISIBLE);
                viewHolder.lt2num2.setVisibility(View.VISIBLE);
                viewHolder.lt2num3.setVisibility(View.VISIBLE);
                viewHolder.lt2num4.setVisibility(View.VISIBLE);

                viewHolder.lt2num1.setImageResource(R.drawable.dig_5);
                viewHolder.lt2num2.setImageResource(R.drawable.dig_1);
                viewHolder.lt2num3.setImageResource(R.drawable.dig_1);
                viewHolder.lt2num4.setImageResource(R.drawable.dig_1);
            }
            if (num == 9) {
                viewHolder.lt1num1.setVisibility(View.VISIBLE);
                viewHolder.lt1num2.setVisibility(View.VISIBLE);
                viewHolder.lt1num3.setVisibility(View.GONE);
                viewHolder.lt1num4.setVisibility(View.GONE);

                viewHolder.lt1num1.setImageResource(R.drawable.dig_1);
                viewHolder.lt1num2.setImageResource(R.drawable.dig_10);
            }
            if (num2 == 10) {
                viewHolder.lt2num1.setVisibility(View.VISIBLE);
                viewHolder.lt2num2.setVisibility(View.GONE);
                viewHolder.lt2num3.setVisibility(View.GONE);
                viewHolder.lt2num4.setVisibility(View.GONE);

                viewHolder.lt2num1.setImageResource(R.drawable.dig_10);
            }
        }

        /**
         * Passes only non-null observers to the base class and ignores a null one.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * Views of one row: the lt1 fields and levelNameLt and score are the left level, and the lt2
     * fields and levelNameLt2 and score2 are the right level.
     */
    private static class ViewHolder {

        LinearLayout levelNameLt;
        TextView score;
        ImageView lt1num1;
        ImageView lt1num2;
        ImageView lt1num3;
        ImageView lt1num4;

        LinearLayout levelNameLt2;
        TextView score2;
        ImageView lt2num1;
        ImageView lt2num2;
        ImageView lt2num3;
        ImageView lt2num4;
    }
}
