package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.fragment.ResultScoreFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Score card of one brushing session, passed as USER_WORK_DATA. The toolbar's share item shares
 * the card.
 */
public class ResultScoreActivity extends BaseActivity {

    private ResultScoreFragment resultScoreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.app_name, true);
        resultScoreFragment = ResultScoreFragment.newInstance(
                (UserWorkData) getIntent().getSerializableExtra(USER_WORK_DATA));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, resultScoreFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            resultScoreFragment.onShare();
        }
        return true;
    }
}
