/*
 * Shows one snapshot bitmap full screen, taken from VideoSnapFragment.snapshots at
 * VideoSnapFragment.selectedIndex, which must hold a valid position before this activity starts.
 * Both the Home and back buttons only finish, returning to the activity that opened this one.
 */
package jalvomex.photofromvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jalvomex.photofromvideo.adapter.FullScreenImageAdapter;
import jalvomex.photofromvideo.util.MediaUtils;

public class FullScreenViewOfListActivity extends Activity {



        private FullScreenImageAdapter imageAdapter;
        private ImageView imageView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_full_screen_view_of_list);


            bindBackButton();


            // Unlike the Home button in FullScreenViewActivity, this one does not start
            // MainActivity; it just closes the screen.
            ImageView HomeButton = (ImageView)findViewById(R.id.iv_Home);
            HomeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            imageView = (ImageView) findViewById(R.id.iv_image);

            // The image is set straight from an in-memory bitmap, not from a saved file, so it
            // needs no storage access.
            imageView.setImageBitmap(VideoSnapFragment.snapshots.get(VideoSnapFragment.selectedIndex));





            imageAdapter = new FullScreenImageAdapter(FullScreenViewOfListActivity.this, MediaUtils.imagePaths);

        }

        public void bindBackButton() {

            ImageView v = (ImageView) findViewById(R.id.ivBack);

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }


        @Override
        public void onBackPressed() {

            super.onBackPressed();

        }


}
