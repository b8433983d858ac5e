/*
 * Shows a list of Expense records in a RecyclerView, one row per entry with amount, category,
 * tax-paid and fund text. The list is replaced with addAll, grown with addItem or appendAll, and
 * edited in place with removeItem and restoreItem. The first three redraw all rows, while the last
 * two notify a single position so the RecyclerView can animate the change. When a removal empties
 * the list, or restoreItem inserts, the ShowExpenseActivity passed to the constructor is called so
 * it can change its screen.
 */
package com.valronor.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddExpenseAdapter extends RecyclerView.Adapter<AddExpenseAdapter.MyViewHolder> {
    ArrayList<Expense> dataList = new ArrayList<>();
    private int lastPosition = -1;
    private Activity mContext;
    ShowExpenseActivity showExpenseActivity;
    

    public AddExpenseAdapter(Activity mContext, ShowExpenseActivity showExpenseActivity) {
        this.mContext = mContext;
        this.showExpenseActivity = showExpenseActivity;
    }

    /**
     * Clears before copying, so a null list empties the adapter: clear runs, addAll then throws,
     * the exception is logged, and the rows are redrawn empty.
     */
    public void addAll(List<Expense> list) {
        try {
            dataList.clear();
            dataList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addItem(Expense postDataResponse) {
        try {
            dataList.add(dataList.size(), postDataResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the data as it was, though the rows are still redrawn.
     */
    public void appendAll(List<Expense> list) {
        try {
            if (list != null) {
                if (list.size() > 0) {
                    dataList.addAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.add_expense_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        // Each field is set only when Utils.isNotEmpty accepts it. An amount of "25.50" shows as
        // "$25.50", and tax paid "Yes" shows as "GST/HST Tax Paid : Yes".
        if (Utils.isNotEmpty(dataList.get(pos).getExpense_amount())) {
            holder.txtAmount.setText("$" + dataList.get(pos).getExpense_amount());
        }

        if (Utils.isNotEmpty(dataList.get(pos).getExpense_category())) {
            holder.txtCategory.setText(dataList.get(pos).getExpense_category());
        }

        if (Utils.isNotEmpty(dataList.get(pos).getTax_paid())) {
            holder.txtTax.setText("GST/HST Tax Paid : "+dataList.get(pos).getTax_paid());
        }

        if (Utils.isNotEmpty(dataList.get(pos).getExpense_fund())) {
            holder.txtFund.setText(dataList.get(pos).getExpense_fund());
        }

        


    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAmount,txtCategory,txtTax ,txtFund;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtCategory = itemView.findViewById(R.id.txt_category);
            txtTax = itemView.findViewById(R.id.txt_tax);
            txtFund = itemView.findViewById(R.id.txt_fund);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the rows only after a
     * notify call.
     */
    public ArrayList<Expense> getData(){
        return dataList;
    }


    public void removeItem(int position) {
        try {
            dataList.remove(position);
            // The screen is told before the notify call, so it already sees an empty list. An
            // out-of-range position throws before this point, is logged, and nothing is notified.
            if (dataList.size() <= 0) {
                showExpenseActivity.setView();
            }
            // notify the item removed by position
            // to perform recycler view delete animations
            // NOTE: don't call notifyDataSetChanged()
            notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreItem(Expense item, int position) {
        try {
            dataList.add(position, item);
            // notify item added by position
            if (dataList.size() > 0) {
                // After a successful insert the size is at least one, so this call happens on
                // every restore. An out-of-range position throws, is logged, and skips both calls.
                showExpenseActivity.getView();
            }
            notifyItemInserted(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
