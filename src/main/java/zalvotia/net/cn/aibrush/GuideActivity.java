/*
 * Shows a swipeable user guide of five pages with a dot indicator under the pager. The adapter
 * builds one ImageView per page: the first two pages load an image through ManufacturerUtils with
 * a local picture passed along, and the rest show local pictures directly through Glide.
 * imageResArr sets the page count and supplies each page's local picture.
 */
package zalvotia.net.cn.aibrush;

import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.utils.ManufacturerUtils;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.guide_view_pager)
    ViewPager guideViewPager;
    @BindView(R.id.guide_indicator)
    CircleIndicator guideIndicator;

    /**
     * Its length is the page count; entries 0 and 1 go to the builder's setPlaceRes, the others
     * are drawn as they are.
     */
    private int[] imageResArr = new int[]{R.mipmap.center_user_guide_1, R.mipmap.center_user_guide_2, R.mipmap.center_user_guide_3, R.mipmap.center_user_guide_4, R.mipmap.center_user_guide_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_guide);
        setActivityTitle(R.string.me_guide, true);
        ButterKnife.bind(this);
        ImageAdapter imageAdapter = new ImageAdapter();
        guideViewPager.setAdapter(imageAdapter);
        guideIndicator.setViewPager(guideViewPager);
        // Registering the indicator's observer lets its dots follow any later change in the
        // adapter's count.
        imageAdapter.registerDataSetObserver(guideIndicator.getDataSetObserver());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageResArr.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView itself, as instantiateItem returns it, so it can be
            // removed from the pager directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(GuideActivity.this);
            // Position picks the source: 0 and 1 use the two introduce url types, every other
            // position shows its local resource.
            switch (position) {
                case 0:
                    new ManufacturerUtils.ManufacturerBuilder()
                            .setIv(iv)
                            .setContext(GuideActivity.this)
                            .setUrlType(ManufacturerUtils.GET_INTRODUCE_ONE_URL)
                            .setPlaceRes(imageResArr[position])
                            .loadImg();
                    break;
                case 1:
                    new ManufacturerUtils.ManufacturerBuilder()
                            .setIv(iv)
                            .setContext(GuideActivity.this)
                            .setUrlType(ManufacturerUtils.GET_INTRODUCE_TWO_URL)
                            .setPlaceRes(imageResArr[position])
                            .loadImg();
                    break;
                default:
                    // Local pictures are loaded without disk or memory caching, so each page shows
                    // a freshly decoded image.
                    Glide.with(GuideActivity.this).load(imageResArr[position])
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(iv);
                    break;
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
