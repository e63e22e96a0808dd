/*
 * Builds a grid of the offered mark drawables and returns the one tapped. The drawable ids come as
 * decimal strings from FuncApp.mImageList, which FuncApp.getSharedPreferences fills, and the
 * current mark is looked up by index in SelectMarkAdapter.mThumbIds so the adapter receives its
 * drawable id. A tap vibrates if enabled, dismisses the dialog and reports the id, its index and
 * kind to the Context, which must implement DialogMarkImple.
 */
package info.androidx.ladycalenpf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import info.androidx.ladycalenpf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Mark picker: a grid of the marks offered (FuncApp.mImageList); the choice goes to
 * DialogMarkImple.execMark of the opening Activity.
 */
public class DialogMark extends Dialog {

    /** markPos = index in SelectMarkAdapter.mThumbIds of the current mark; kind is passed back. */
    public DialogMark(final Context ctx, int markPos, final int kind) {
        super(ctx);
        setTitle(R.string.dlgmark_title);
        setContentView(R.layout.dialogmark);
        final List<Integer> ids = new ArrayList<Integer>();
        for (String image : FuncApp.mImageList) {
            ids.add(Integer.valueOf(image));
        }
        int selected = 0;
        // An index outside mThumbIds leaves selected at 0 instead of throwing.
        if (markPos >= 0 && markPos < SelectMarkAdapter.mThumbIds.length) {
            selected = SelectMarkAdapter.mThumbIds[markPos];
        }
        GridView grid = (GridView) findViewById(R.id.gridmark);
        grid.setAdapter(new SelectMarkAdapter(ctx, ids, selected));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate);
                int mark = ids.get(position);
                dismiss();
                ((DialogMarkImple) ctx).execMark(mark, FuncApp.getImagePos(mark), kind);
            }
        });
    }
}
