/*
 * Shows the colors of an integer-array resource as tinted swatches and marks the chosen one with a
 * check image. The constructor loads the array once. setChecked moves the mark to a given color. A
 * tap reports the color to the listener, moves the mark to the tapped swatch and binds all rows
 * again, so only that swatch shows the mark.
 */
package ro.galvevio.android.imemo.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ro.galvevio.android.imemo.R;

public class ColorPaletteAdapter extends RecyclerView.Adapter<ColorPaletteAdapter.ColorHolder> {

    private int[] colors;
    private Context context;
    /**
     * Index in colors of the marked swatch; it starts at the first color.
     */
    private int checkedPosition = 0;

    private final OnColorPickerItemClick onColorPickerItemClick;

    /**
     * The colors parameter is the id of an integer-array resource, not a color value.
     */
    public ColorPaletteAdapter(Context context, int colors, OnColorPickerItemClick onColorPickerItemClick) {
            this.context = context;
            this.colors = context.getResources().getIntArray(colors);
            this.onColorPickerItemClick = onColorPickerItemClick;
    }

    public void setChecked(int chosenColor) {
        // The mark moves to the first matching entry; a color that is not in the array leaves the
        // mark where it was.
        for(int i = 0; i < colors.length; i++) {
            if(colors[i] == chosenColor) {
                checkedPosition = i;
                break;
            }
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_palette_item, parent, false);
            return new ColorHolder(view);
        }

    @Override
    public void onBindViewHolder(ColorHolder holder, final int position) {
            // Both branches are set because a recycled holder may still show the mark from another
            // position.
            if(position == checkedPosition) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.color_picker_drawable);
            // MULTIPLY tints the swatch drawable with this position's color.
            drawable.setColorFilter(colors[position], PorterDuff.Mode.MULTIPLY);
            holder.colorPickerItem.setBackgroundDrawable(drawable);

            // The lambda captures this bind's position, which also serves as the index into
            // colors.
            holder.colorPickerItem.setOnClickListener(v -> {
                onColorPickerItemClick.onColorPickerItemClick(colors[position]);
                checkedPosition = position;
                notifyDataSetChanged();
            });
        }

    @Override
    public int getItemCount() {
            // The item count is fixed by the array loaded in the constructor.
            return colors.length;
        }

    public class ColorHolder extends RecyclerView.ViewHolder {
            public ImageView colorPickerItem;
            public ImageView check;

            public ColorHolder(View itemView) {
                super(itemView);

                colorPickerItem = (ImageView) itemView.findViewById(R.id.color_palette_item);
                check = (ImageView) itemView.findViewById(R.id.check);
            }
        }

    public interface OnColorPickerItemClick {
            void onColorPickerItemClick(int color);
        }
}
