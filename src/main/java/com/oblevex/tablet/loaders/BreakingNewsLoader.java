package com.oblevex.tablet.loaders;

import android.os.Handler;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.views.BreakingNewsView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Cycles the titles of one Items list through the breaking news view on a timer, one title at a
 * time.
 */
public class BreakingNewsLoader {

    /**
     * Position of the next title to show; a new list starts again from its first title.
     */
    private int index = 0;

    /**
     * The timer of the list shown; a new list or stop cancels it, and a stopped loader starts no
     * other.
     */
    private Timer timer;
    private boolean stopped;

    private Adapter adapter;
    private BreakingNewsView breakingNewsView;
    private KvMessageHandler messageHandler;

    public BreakingNewsLoader(Adapter aAdapter, BreakingNewsView aBreakingNewsView, KvMessageHandler aMessageHandler) {
        adapter = aAdapter;
        breakingNewsView = aBreakingNewsView;
        messageHandler = aMessageHandler;
    }

    /**
     * Both a filled and an empty answer end in the timed display, so an empty answer still starts
     * a timer, which then shows nothing.
     */
    public void loadItems(Channel aChannel, RequestType aRequestType) {
        adapter.listItems(aChannel, new GotItems() {
            @Override
            public void got(Items aItems) {
                loadItems(aItems);
            }

            @Override
            public void isEmpty() {
                loadItems(new Items());
            }
        }, aRequestType, messageHandler);
    }

    /**
     * Must be called on a thread with a Looper. The Handler binds to the calling thread and every
     * title update is posted back to it, so the view is only touched there.
     */
    public void loadItems(final Items aItems) {
        if (stopped) {
            return;
        }
        final Handler _handler = new Handler();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        index = 0;

        TimerTask _scanTask = new TimerTask() {
            public void run() {
                _handler.post(new Runnable() {
                    public void run()
                    {
                        try {
                            // On an empty list get(0) throws, the catch swallows it and index
                            // stays 0. The same happens on every tick.
                            breakingNewsView.setNews(aItems.get(BreakingNewsLoader.this.index).getTitle());
                            BreakingNewsLoader.this.index += 1;
                            // Wraps back to the first title, so with 3 items the order is 0, 1, 2,
                            // 0, ...
                            if (BreakingNewsLoader.this.index == aItems.size()) {
                                BreakingNewsLoader.this.index = 0;
                            }
                        } catch (IndexOutOfBoundsException e) {
                            // no news to show
                        }
                    }
                });
            }
        };

        // first time after 1 second and then every 8 seconds
        timer.schedule(_scanTask, 1000, 8000);
    }

    /**
     * Stops the titles for good; the owning screen calls it when its view goes.
     */
    public void stop() {
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
    }

}
