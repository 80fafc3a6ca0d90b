/*
 * Bottom picker that walks a three-level province, city and district tree. The Builder loads the
 * tree once per process and shows level 0. Each row tap either descends a level or finishes. The
 * province tab always jumps back to level 0, and the city tab jumps to level 1 once a province is
 * chosen. finish dismisses the dialog and reports the labels, with empty strings for any level
 * never reached because the chosen region had no children.
 */
package com.sysarel.appui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.zhenyu.R;
import com.sysarel.appui.ui.widget.dialog.BaseDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom picker for province, city and district. The regions come from the region.json asset that
 * AddressHelper reads too: an array of {label, value, children} nodes, three levels deep.
 */
public final class AddressDialog {

    public interface OnListener {
        /**
         * 选完地区时回调；没有下一级的地区，其下一级传空字符串
         */
        void onSelected(Dialog dialog, String province, String city, String area);

        /**
         * 点击关闭时回调
         */
        void onCancel(Dialog dialog);
    }

    /**
     * The Builder is also the click handler. Its constructor inflates the view, wires it, loads
     * the regions and shows level 0.
     */
    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private static final String REGION_ASSET = "region.json";

        /** Read once per process; an empty list when the asset is missing or unreadable. */
        private static List<Region> sProvinces;

        private final TextView mTitleView;
        private final View mCloseView;
        private final TextView mProvinceTab;
        private final TextView mCityTab;
        private final TextView mAreaTab;
        private final TextView mEmptyView;
        private final RegionAdapter mAdapter = new RegionAdapter();

        /**
         * The same list instance as the static cache, shared by every Builder.
         */
        private final List<Region> mProvinces;
        /** 0 lists provinces, 1 cities of mProvince, 2 districts of mCity. */
        private int mLevel;
        /**
         * Set in onRegionClick. showLevel(1) needs mProvince and showLevel(2) needs mCity, and the
         * flow only opens those levels after setting them.
         */
        private Region mProvince;
        private Region mCity;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_address);
            setAnimStyle(R.style.DialogBottomAnim);
            setGravity(Gravity.BOTTOM);

            mTitleView = findViewById(R.id.tv_address_title);
            mCloseView = findViewById(R.id.iv_address_close);
            mProvinceTab = findViewById(R.id.tv_address_province);
            mCityTab = findViewById(R.id.tv_address_city);
            mAreaTab = findViewById(R.id.tv_address_area);
            mEmptyView = findViewById(R.id.tv_address_empty);
            RecyclerView listView = findViewById(R.id.rv_address_list);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setAdapter(mAdapter);

            mCloseView.setOnClickListener(this);
            mProvinceTab.setOnClickListener(this);
            // The area tab gets no listener; it is visible only at level 2, where it is already
            // the current level.
            mCityTab.setOnClickListener(this);

            // The first Builder in the process parses the asset; later ones reuse the cached list.
            mProvinces = loadProvinces(activity);
            showLevel(0);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == mCloseView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (v == mProvinceTab) {
                // Going back to provinces keeps mProvince until a new one is tapped, but hides the
                // city tab.
                showLevel(0);
            } else if (v == mCityTab && mProvince != null) {
                showLevel(1);
            }
        }

        private void onRegionClick(Region region) {
            // Picking a province resets mCity, so a city from an earlier pass cannot be reported.
            // Example: a province with no children finishes at once and reports that province with
            // "" for both city and area.
            if (mLevel == 0) {
                mProvince = region;
                mCity = null;
                if (region.children.isEmpty()) {
                    finish(null);
                } else {
                    showLevel(1);
                }
            } else if (mLevel == 1) {
                mCity = region;
                // A city with no children finishes with that city and "" as the area.
                if (region.children.isEmpty()) {
                    finish(null);
                } else {
                    showLevel(2);
                }
            } else {
                finish(region);
            }
        }

        private void finish(Region area) {
            dismiss();
            if (mListener != null) {
                // mProvince is non-null here because finish is reached only from onRegionClick,
                // after level 0 has set it.
                mListener.onSelected(getDialog(), mProvince.label,
                        mCity == null ? "" : mCity.label, area == null ? "" : area.label);
            }
        }

        /**
         * Lists one level and updates the tabs: a tab shows its chosen name, the current level
         * shows 请选择, and deeper levels are hidden.
         */
        private void showLevel(int level) {
            // Example: at level 1 the province tab shows the chosen province, and the city tab is
            // visible, reads the choose text and is selected. The area tab stays hidden.
            mLevel = level;
            if (level == 0) {
                mAdapter.setRegions(mProvinces);
            } else if (level == 1) {
                mAdapter.setRegions(mProvince.children);
            } else {
                mAdapter.setRegions(mCity.children);
            }
            CharSequence choose = getText(R.string.dialog_address_choose);
            mProvinceTab.setText(level > 0 ? mProvince.label : choose);
            mCityTab.setVisibility(level >= 1 ? View.VISIBLE : View.GONE);
            mCityTab.setText(level > 1 ? mCity.label : choose);
            mAreaTab.setVisibility(level == 2 ? View.VISIBLE : View.GONE);
            mAreaTab.setText(choose);
            mProvinceTab.setSelected(level == 0);
            mCityTab.setSelected(level == 1);
            mAreaTab.setSelected(level == 2);
            // The empty view appears whenever the current level has no rows, for instance at level
            // 0 when the asset could not be read.
            mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Synchronized and static, so concurrent Builders parse the asset once. A failure caches
         * an empty list, which is never retried in this process.
         */
        private static synchronized List<Region> loadProvinces(Context context) {
            if (sProvinces == null) {
                List<Region> provinces;
                try {
                    provinces = parse(new JSONArray(readAsset(context)));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    provinces = Collections.emptyList();
                }
                sProvinces = provinces;
            }
            return sProvinces;
        }

        /**
         * Decodes the asset as UTF-8 and joins the lines without separators, which keeps JSON
         * valid because newlines there are only whitespace.
         */
        private static String readAsset(Context context) throws IOException {
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(REGION_ASSET), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            return builder.toString();
        }

        /**
         * Recurses into "children". A missing children array becomes an empty list, never null,
         * which onRegionClick relies on to detect leaves. Entries that are not objects are
         * skipped, and a missing label reads as "".
         */
        private static List<Region> parse(JSONArray array) {
            if (array == null) {
                return Collections.emptyList();
            }
            List<Region> regions = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.optJSONObject(i);
                if (node != null) {
                    regions.add(new Region(node.optString("label"), parse(node.optJSONArray("children"))));
                }
            }
            return regions;
        }

        private static final class Region {
            final String label;
            final List<Region> children;

            Region(String label, List<Region> children) {
                this.label = label;
                this.children = children;
            }
        }

        private final class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            /**
             * Starts empty and is replaced whole by setRegions; it shares the tree's lists rather
             * than copying them.
             */
            private List<Region> mRegions = Collections.emptyList();

            void setRegions(List<Region> regions) {
                mRegions = regions;
                notifyDataSetChanged();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dialog_text, parent, false);
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, and a click while the row has no
                        // adapter position is ignored.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onRegionClick(mRegions.get(position));
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.tv_dialog_text_item);
                textView.setText(mRegions.get(position).label);
            }

            @Override
            public int getItemCount() {
                return mRegions.size();
            }
        }
    }
}
