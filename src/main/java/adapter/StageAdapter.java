/*
 * Lists the stages, one row each, with a picture, a name and a passed-subsection count. Row
 * position p is stage p + 1 throughout. isFinished reloads the stage's subsection states through
 * the always-free first subsection, then asks Section whether the stage is unlocked.
 * onBindViewHolder uses that answer to choose the finished or the normal picture. The row count
 * comes from one string array, and the names come from another by position, so the name array
 * needs at least as many entries. A row click passes the adapter position to the listener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydador.go.baodian.content.controller.PurchaseChecker;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SectionRangeReader;
import com.cydador.go.baodian.model.struct.LockState;
import com.cydador.go.baodian.shengduan1.R;

import common.ImageLoader;
import common.ItemClickListener;

/**
 * 阶段列表：每行一个阶段，显示图片、名称和已通过的子节数。
 */
public class StageAdapter extends RecyclerView.Adapter<StageAdapter.Holder> {
    private final Context context;
    private final ImageLoader imageLoader;
    private final ItemClickListener listener;
    private final String[] names;

    public StageAdapter(Context context, ImageLoader imageLoader, ItemClickListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
        names = context.getResources().getStringArray(R.array.stage_names);
    }

    /**
     * Lock when the content is not bought, PassHigh when every subsection of the stage is passed,
     * otherwise Open.
     */
    @Override
    public int getItemViewType(int position) {
        int stage = position + 1;
        // The purchase is checked again on every call; when the content is not bought, every row
        // reports Lock without reading any progress.
        if (!new PurchaseChecker(context).isPurchased()) {
            return LockState.Lock.ordinal();
        }
        return isFinished(context, stage) ? LockState.PassHigh.ordinal()
                : LockState.Open.ordinal();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stage, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int stage = position + 1;
        // Both choices are run through String.format with the stage number. For stage 3 the
        // finished picture is "Stage/Stage3Finish.png".
        String picture = isFinished(context, stage) ? "Stage/Stage%dFinish.png"
                : ImageLoader.STAGE_PICTURE;
        imageLoader.display(String.format(picture, stage), holder.picture);
        holder.name.setText(names[position]);
        // Shows the number of passed subsections in the stage against the problem count that
        // SectionRangeReader gives for the stage.
        int count = SectionRangeReader.INSTANCE.getProblemCount(context.getResources(), stage);
        holder.progress.setText(context.getString(R.string.stage_progress,
                Section.countPassedInStage(stage), count));
    }

    @Override
    public int getItemCount() {
        // The number of rows is the length of the stage_series_tag array, not of stage_names.
        return context.getResources().getStringArray(R.array.stage_series_tag).length;
    }

    /**
     * 阶段的子节是否都已通过。
     */
    public static boolean isFinished(Context context, int stage) {
        // The stage counts read the subsection states that getStatus last loaded; asking for the
        // always-free first subsection loads them afresh (and gives the cache its context).
        Section.parse(String.valueOf(stage), "1", "1").getStatus(context);
        return Section.isStageUnlocked(stage);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView picture;
        final TextView name;
        final TextView progress;

        Holder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.stage_picture);
            name = (TextView) view.findViewById(R.id.stage_name);
            progress = (TextView) view.findViewById(R.id.stage_progress);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, which can differ from the
            // position at bind time.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
