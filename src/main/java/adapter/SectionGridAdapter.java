/*
 * Feeds a RecyclerView with one text cell per question of a section. The constructor takes the
 * question count once from the section ranges and gets the shared slot store. onCreateViewHolder
 * builds each cell in code, with no layout file. onBindViewHolder writes the 1-based question
 * number and colours the cell from the result the store holds for that question.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import common.ImageLoader;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SectionRangeReader;
import com.cydador.go.baodian.model.SlotStore;

/**
 * 子节里每道题一格：题号，底色表示作答结果（未答灰、答错红、答对绿）。
 */
public class SectionGridAdapter extends RecyclerView.Adapter<SectionGridAdapter.Holder> {
    /**
     * Indexed by CheckResult's ordinal: None, Wrong, Right.
     */
    private static final int[] COLORS = {0xFFBDBDBD, 0xFFE57373, 0xFF81C784};
    private final Section section;
    private final SlotStore store;
    private final int count;

    public SectionGridAdapter(Context context, Section section, ImageLoader imageLoader) {
        this.section = section;
        store = SlotStore.getInstance(context);
        // Fixed here, and getItemCount returns it, so the grid keeps this length for the adapter's
        // whole life.
        count = SectionRangeReader.INSTANCE.getSectionLength(context.getResources(), section);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // The 64 is in dp, so it is multiplied by the screen density: at density 2.0 a cell is 128
        // px tall, and its width fills the column.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (64 * density));
        params.setMargins(4, 4, 4, 4);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(String.valueOf(position + 1));
        // Position 0 is question 1 in the store. The enum's ordinal picks the colour, so COLORS
        // must stay in the enum's order.
        view.setBackgroundColor(COLORS[store.getSlotStatus(section, position + 1).ordinal()]);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView v) {
            super(v);
        }
    }
}
