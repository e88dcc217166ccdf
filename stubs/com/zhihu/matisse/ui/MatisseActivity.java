// Stand-in for Matisse's ui.MatisseActivity (library not served): a grid (spanCount columns) of the
// MediaStore images of the chosen types, newest first, thumbnails through the ImageEngine; the user ticks
// up to maxSelectable of them (numbered when countable) and "确定" returns RESULT_OK with their Uris
// (Matisse.obtainResult reads them). Options come from the last SelectionCreator; themed by its theme.
package com.zhihu.matisse.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends AppCompatActivity {

    private static final String STATE_SELECTED = "state_selected";

    private final List<Uri> images = new ArrayList<>();
    private final List<String> imageTypes = new ArrayList<>();
    private ArrayList<Uri> selected = new ArrayList<>();
    private RecyclerView grid;
    private TextView applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the theme is set only when one was given, so a pick with no theme keeps the app's
        // theme; Matisse itself always applies its spec's theme and falls back to its own default
        // style.
        if (SelectionCreator.getThemeId() != 0) {
            setTheme(SelectionCreator.getThemeId());
        }
        super.onCreate(savedInstanceState);
        setTitle("相册");
        if (savedInstanceState != null) {
            selected = savedInstanceState.getParcelableArrayList(STATE_SELECTED);
        }
        queryImages();

        grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, SelectionCreator.getSpanCount()));
        grid.setAdapter(new GridAdapter());

        applyButton = new TextView(this);
        applyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        applyButton.setPadding(dp(16), dp(12), dp(16), dp(12));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the list of Uris is returned; Matisse also puts the chosen file paths into
                // the result under a second extra, and this stub leaves that out.
                Intent result = new Intent();
                result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, selected);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.END);
        bottomBar.setBackgroundColor(Color.WHITE);
        bottomBar.addView(applyButton);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateApplyButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SELECTED, selected);
    }

    /** Image Uris of the chosen MIME types, newest first. */
    private void queryImages() {
        String selection = null;
        String[] selectionArgs = null;
        if (SelectionCreator.getMimeTypes() != null) {
            List<String> names = new ArrayList<>();
            StringBuilder marks = new StringBuilder();
            for (MimeType type : SelectionCreator.getMimeTypes()) {
                names.add(type.toString());
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
            selection = MediaStore.Images.Media.MIME_TYPE + " IN (" + marks + ")";
            selectionArgs = names.toArray(new String[0]);
        }
        // One query fills a single grid with every matching image from all folders; Matisse also
        // groups media by album and offers a spinner to switch between albums, which this stub
        // does not.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE},
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                imageTypes.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(Uri uri) {
        if (selected.contains(uri)) {
            selected.remove(uri);
        } else if (selected.size() >= SelectionCreator.getMaxSelectable()) {
            Toast.makeText(this, "最多只能选择" + SelectionCreator.getMaxSelectable() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(uri);
        }
        grid.getAdapter().notifyDataSetChanged();
        updateApplyButton();
    }

    private void updateApplyButton() {
        applyButton.setText("确定(" + selected.size() + "/" + SelectionCreator.getMaxSelectable() + ")");
        applyButton.setEnabled(!selected.isEmpty());
        applyButton.setTextColor(selected.isEmpty() ? Color.GRAY : Color.BLACK);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private final class GridAdapter extends RecyclerView.Adapter<CellHolder> {
        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getMeasuredWidth() / SelectionCreator.getSpanCount();
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(dp(1), dp(1), dp(1), dp(1));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(parent.getContext());
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
            checkParams.topMargin = checkParams.rightMargin = dp(6);
            cell.addView(check, checkParams);
            return new CellHolder(cell, image, check, size);
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            final Uri uri = images.get(position);
            int resize = (int) (holder.size * SelectionCreator.getThumbnailScale());
            ColorDrawable placeholder = new ColorDrawable(0xffdddddd);
            if (MimeType.GIF.toString().equals(imageTypes.get(position))) {
                SelectionCreator.getImageEngine().loadGifThumbnail(MatisseActivity.this, resize, placeholder, holder.image, uri);
            } else {
                SelectionCreator.getImageEngine().loadThumbnail(MatisseActivity.this, resize, placeholder, holder.image, uri);
            }
            int index = selected.indexOf(uri);
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setStroke(dp(2), Color.WHITE);
            badge.setColor(index >= 0 ? 0xff1e8ae8 : 0x33000000);
            holder.check.setBackground(badge);
            holder.check.setText(index < 0 ? "" : SelectionCreator.isCountable() ? String.valueOf(index + 1) : "✓");
            // In this stub, a tap anywhere on the cell toggles its selection; in Matisse, a tap on
            // the thumbnail opens a preview, and only the check mark toggles the selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(uri);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static final class CellHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;
        final int size;

        CellHolder(View itemView, ImageView image, TextView check, int size) {
            super(itemView);
            this.image = image;
            this.check = check;
            this.size = size;
        }
    }
}
