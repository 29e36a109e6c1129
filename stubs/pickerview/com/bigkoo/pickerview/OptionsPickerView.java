// Replacement of Android-PickerView (com.bigkoo.pickerview) for this app: three linked option lists in a dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to three linked lists in a Dialog: picking in one list refills the lists to its right,
 * and submit passes the three picked positions to the listener. The lists are plain ListViews
 * rather than the library's wheels, and the centre labels and cyclic setting have no effect.
 */
public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        /** The positions picked in the first, second and third list; v is the submit button. */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定", cancelText = "取消", titleText = "";
        private int subCalSize = 17, titleSize = 18, contentTextSize = 18;
        private int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, bgColor = Color.WHITE;
        private int option1, option2, option3;
        private boolean outSideCancelable = true, isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setTitleText(String text) { titleText = text; return this; }
        public Builder setSubCalSize(int size) { subCalSize = size; return this; }
        public Builder setTitleSize(int size) { titleSize = size; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setBgColor(int color) { bgColor = color; return this; }
        public Builder setContentTextSize(int size) { contentTextSize = size; return this; }
        /** Labels are not drawn, so this has no effect. */
        public Builder isCenterLabel(boolean centerLabel) { return this; }
        /** The lists never wrap around, so this has no effect. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1; this.option2 = option2; this.option3 = option3; return this;
        }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        /** true: centred dialog; false: a sheet at the bottom of the screen. */
        public Builder isDialog(boolean dialog) { isDialog = dialog; return this; }

        public <T> OptionsPickerView<T> build() { return new OptionsPickerView<>(this); }
    }

    private final Builder builder;
    private final Dialog dialog;
    private final ListView[] wheels = new ListView[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int selected1, selected2, selected3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context c = builder.context;
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = text(builder.cancelText, builder.subCalSize, builder.cancelColor, pad);
        TextView title = text(builder.titleText, builder.titleSize, Color.BLACK, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(builder.submitText, builder.subCalSize, builder.submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout lists = new LinearLayout(c);
        lists.setBackgroundColor(builder.bgColor);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = new ListView(c);
            wheels[i].setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            // A row is picked only by tapping it; the library's wheels pick whatever row the user
            // scrolls to.
            wheels[i].setOnItemClickListener((parent, view, position, id) -> {
                if (column == 0) {
                    selected1 = position;
                    fillSecond(0, 0);
                } else if (column == 1) {
                    selected2 = position;
                    selected3 = fill(wheels[2], at(at(items3, selected1), selected2), 0);
                } else {
                    selected3 = position;
                }
            });
            lists.addView(wheels[i], new LinearLayout.LayoutParams(0, pad * 18, 1));
        }
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(lists);
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With isDialog false this is still a Dialog, anchored to the bottom of the screen.
            // The library instead adds its view to the activity's window in that mode.
            window.setGravity(builder.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null) builder.listener.onOptionsSelect(selected1, selected2, selected3, v);
        });
    }

    private TextView text(String s, int size, int color, int pad) {
        TextView tv = new TextView(builder.context);
        tv.setText(s);
        tv.setTextSize(size);
        tv.setTextColor(color);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** options2.get(i) belongs to options1.get(i); options3.get(i).get(j) to options2.get(i).get(j). */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        selected1 = fill(wheels[0], items1, builder.option1);
        fillSecond(builder.option2, builder.option3);
    }

    public void show() {
        dialog.show();
    }

    /** Fills the second and third list for the entries picked above them. */
    private void fillSecond(int option2, int option3) {
        selected2 = fill(wheels[1], at(items2, selected1), option2);
        selected3 = fill(wheels[2], at(at(items3, selected1), selected2), option3);
    }

    private static <E> E at(List<E> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private int fill(ListView wheel, List<?> items, int selected) {
        List<String> texts = new ArrayList<>();
        if (items != null) for (Object o : items) texts.add(String.valueOf(o));
        wheel.setAdapter(new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setTextSize(builder.contentTextSize);
                return tv;
            }
        });
        if (texts.isEmpty()) return 0;
        int pos = Math.max(0, Math.min(selected, texts.size() - 1));
        wheel.setItemChecked(pos, true);
        wheel.setSelection(pos);
        return pos;
    }
}
