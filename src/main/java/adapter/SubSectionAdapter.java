/*
 * Shows one stage's subsections as a grid of cells, four per section, with one cell per problem
 * the range reader counts for the stage. A position maps to section position/4 + 1 and subsection
 * position%4 + 1. getItemViewType parses that Section and returns its status ordinal.
 * onBindViewHolder reuses that value to pick a label from lock_state_names, so the array must
 * follow LockState's order.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SectionRangeReader;
import com.cydador.go.baodian.shengduan1.R;

import common.ItemClickListener;

/**
 * 一个阶段的子节格子，每小节四格；格子的类型是子节的 LockState 序号。
 */
public class SubSectionAdapter extends RecyclerView.Adapter<SubSectionAdapter.Holder> {
    private final Context context;
    private final int stage;
    private final ItemClickListener listener;

    public SubSectionAdapter(Context context, int stage, ItemClickListener listener) {
        this.context = context;
        this.stage = stage;
        this.listener = listener;
    }

    /**
     * Position 5 is section 2, subsection 2.
     */
    @Override
    public int getItemViewType(int position) {
        // The section and subsection numbers are passed as strings. For example, position 9
        // becomes stage s, section 3, subsection 2.
        return Section.parse(String.valueOf(stage), String.valueOf(position / 4 + 1),
                String.valueOf(position % 4 + 1)).getStatus(context).ordinal();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subsection, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // getItemViewType is called again here, so the status is read fresh on each bind rather
        // than taken from the holder's view type.
        String[] states = context.getResources().getStringArray(R.array.lock_state_names);
        String state = states[getItemViewType(position)];
        // For position 9 the text is "3-2", followed by the state name on a second line.
        holder.text.setText((position / 4 + 1) + "-" + (position % 4 + 1) + "\n" + state);
    }

    @Override
    public int getItemCount() {
        return SectionRangeReader.INSTANCE.getProblemCount(context.getResources(), stage);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
