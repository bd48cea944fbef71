/*
 * Shows one saved image full screen and lets the user share it, delete it or set it as the
 * wallpaper. The image comes from the shared list MediaUtils.imagePaths at the shared index
 * MyCreation.count. onCreate and every button action read that same entry, so the index must be
 * valid before this activity starts. Delete reports RESULT_OK to the caller and finishes, Home
 * reopens MainActivity, and the back button simply finishes.
 */
package jalvomex.photofromvideo;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import jalvomex.photofromvideo.adapter.FullScreenImageAdapter;
import jalvomex.photofromvideo.util.MediaUtils;

public class FullScreenViewActivity extends Activity implements View.OnClickListener {

    ImageView shareButton;
    private FullScreenImageAdapter imageAdapter;
    private ImageView wallpaperButton,deleteButton;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);


        bindBackButton();


        // Home starts MainActivity afresh and closes this screen, unlike ivBack, which only
        // finishes and returns to whichever activity opened this one.
        ImageView HomeButton = (ImageView)findViewById(R.id.iv_Home);
        HomeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(FullScreenViewActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        });

        imageView = (ImageView) findViewById(R.id.iv_image);

        // The stored path string is wrapped as a URI and loaded once; the view is not refreshed if
        // MyCreation.count changes later.
        imageView.setImageURI(Uri.parse(MediaUtils.imagePaths.get(MyCreation.count)));

        shareButton = (ImageView)findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
        deleteButton=(ImageView)findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        wallpaperButton=(ImageView)findViewById(R.id.btnSetWallpaper);
        wallpaperButton.setOnClickListener(this);

        imageAdapter = new FullScreenImageAdapter(FullScreenViewActivity.this, MediaUtils.imagePaths);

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

    @Override
    public void onClick(View view) {
        // All three action buttons share this listener and are told apart by view id.
        switch (view.getId()) {


            case R.id.btnShare:

                Intent share = new Intent(android.content.Intent.ACTION_SEND);


                // Shares the entry picked by MyCreation.count, the same one that is displayed, as a
                // content URI that the receiving app is allowed to read.
                Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                        new File(MediaUtils.imagePaths.get(MyCreation.count)));
                System.out.println("Posi 2---"+MyCreation.count);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Without this flag the app picked in the chooser could not open the content URI
                // it receives.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                startActivity(Intent.createChooser(share, "Share Image using"));
                break;

            case R.id.btnDelete:
                // The file on disk is deleted only if it still exists, while the list entry is
                // dropped either way.
                File file = new File((MediaUtils.imagePaths.get(MyCreation.count)));
                if (file.exists()) {
                    file.delete();
                }
                MediaUtils.imagePaths.remove(MyCreation.count);

                // RESULT_OK tells an activity that started this one for a result that an entry was
                // removed.
                setResult(RESULT_OK, new Intent());
                finish();


                break;
            case R.id.btnSetWallpaper:
                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                // Screen size in pixels: on a 1080 x 1920 display the wallpaper size suggested
                // below becomes 540 x 960.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                try {

                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Decodes the file at full resolution with 4 bytes per pixel (ARGB_8888), with
                    // no downsampling.
                    Bitmap mark = BitmapFactory.decodeFile(MediaUtils.imagePaths.get(MyCreation.count),o);
                    myWallpaperManager.setBitmap(mark);
                    myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);



                    Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    // An IOException is only logged here, so the toast is skipped and the user
                    // sees no message.
                    e.printStackTrace();
                }
                break;

        }
    }
}
