/*
 * Forwards a click to the MarqueeView's item listener, passing the position and item view fixed at
 * construction; the clicked view argument is ignored, and nothing happens while no listener is
 * set.
 */
package app.marquee;

import android.view.View;

import com.teldarel.myicons.marquee.MarqueeView;

public class MarqueeClickListener implements View.OnClickListener {

    public final MarqueeView marqueeView;
    public final int position;
    public final View itemView;

    public MarqueeClickListener(MarqueeView marqueeView, int id, View itemView) {
        this.marqueeView = marqueeView;
        this.position = id;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (marqueeView.onItemClickListener != null) {
            marqueeView.onItemClickListener.onItemClick(position,itemView);
        }
    }
}
