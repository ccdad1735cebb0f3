/*
 * Inflates its icon and text from a layout, starts hidden, and turns any tap on itself into the
 * listener's onReload. setStatus is the only method that shows or hides the overlay and fills in
 * its icon and text. setEmptySource and setStatusMessage only store values, so they must be called
 * before setStatus to take effect.
 */
package com.elnelin.ichong.ui.view.statuslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelin.ichong.R;

/**
 * Overlay laid over a list. Status 0 (STATUS_CONTENT) hides it so the content shows; 1 shows the
 * network error, 2 the empty text, 3 the message of setStatusMessage. A tap on it calls onReload.
 */
public class StatusLayout extends FrameLayout {

    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_MESSAGE = 3;

    private final ImageView icon;
    private final TextView text;
    /**
     * Starts as STATUS_CONTENT to match the overlay being hidden in the constructor.
     */
    private int status = STATUS_CONTENT;
    private String emptyText = "暂无内容";
    private String message = "";
    /**
     * 0 means no icon; the icon appears only for STATUS_MESSAGE with a non-zero value.
     */
    private int messageIcon;
    private StatusLayoutListener listener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_status_layout, this, true);
        icon = findViewById(R.id.status_layout_icon);
        text = findViewById(R.id.status_layout_text);
        // Hidden until setStatus is given a status other than 0.
        setVisibility(GONE);
        setOnClickListener(v -> {
            // Without a listener, a tap does nothing.
            if (listener != null) {
                listener.onReload();
            }
        });
    }

    public void setStatusLayoutListener(StatusLayoutListener listener) {
        this.listener = listener;
    }

    public void setEmptySource(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * Sets what status 3 shows: an icon (0 for none) and a text.
     */
    public void setStatusMessage(int iconRes, String message) {
        this.messageIcon = iconRes;
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
        // Any value other than 0 shows the overlay; a value outside the four constants also leaves
        // the text as it was.
        setVisibility(status == STATUS_CONTENT ? GONE : VISIBLE);
        // The error and empty statuses always hide the icon; only a message with an icon shows it.
        icon.setVisibility(status == STATUS_MESSAGE && messageIcon != 0 ? VISIBLE : GONE);
        if (status == STATUS_MESSAGE && messageIcon != 0) {
            icon.setImageResource(messageIcon);
        }
        // The error text is fixed here, unlike the empty text and the message, which callers set.
        if (status == STATUS_ERROR) {
            text.setText("网络异常，点击重试");
        } else if (status == STATUS_EMPTY) {
            text.setText(emptyText);
        } else if (status == STATUS_MESSAGE) {
            text.setText(message);
        }
    }

    /**
     * True only while the status is 0, that is, while the overlay is hidden.
     */
    public boolean isContentShown() {
        return status == STATUS_CONTENT;
    }
}
