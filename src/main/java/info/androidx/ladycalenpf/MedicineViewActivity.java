/*
 * Shows every stored medicine as a one-line title in a list and opens the tapped one for editing.
 * onResume reloads mMedicineList from MedicineDao, ordered by sortno, title and _id, and rebuilds
 * the adapter from it, so list positions and list indexes line up. The click listener relies on
 * that shared list to turn a position into a row id. Because the reload runs on every resume,
 * changes saved in MedicineEditActivity show when that screen returns.
 */
package info.androidx.ladycalenpf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.util.AbstractBaseActivity;
import info.androidx.ladycalenpf.util.UtilEtc;
import info.androidx.ladycalenpf.util.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the registered medicines. Tapping one opens it in MedicineEditActivity.
 */
public class MedicineViewActivity extends AbstractBaseActivity {

    /**
     * Extra key carrying the tapped medicine's row id to MedicineEditActivity.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final int REQUEST_EDIT = 0;

    private MedicineDao mMedicineDao;
    /**
     * Rows in display order; replaced on each onResume and read by the click listener by position.
     */
    private List<Medicine> mMedicineList = new ArrayList<Medicine>();
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.medicineview);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

        mMedicineDao = new MedicineDao(this);
        mListView = (ListView) findViewById(R.id.ListView01);
        // With no rows, the TextviewEmpty view is shown in place of the list.
        mListView.setEmptyView(findViewById(R.id.TextviewEmpty));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilEtc.exeVibrator(MedicineViewActivity.this, FuncApp.mIsVibrate);
                Intent intent = new Intent(MedicineViewActivity.this, MedicineEditActivity.class);
                // The position indexes mMedicineList directly, which is correct only because the
                // adapter titles are built in the same order from the same list.
                intent.putExtra(KEY_ROWID, mMedicineList.get(position).getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");
        List<String> titles = new ArrayList<String>();
        for (Medicine medicine : mMedicineList) {
            // Titles pass through replaceHtmlToString before display.
            String title = UtilString.replaceHtmlToString(medicine.getTitle());
            // Medicines flagged tonpuku "Y" get the tonpuku label appended, so title "A" shows as
            // "A (label)".
            if (medicine.getTonpuku().equals("Y")) {
                title += " (" + getText(R.string.tonpuku) + ")";
            }
            titles.add(title);
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
