/*
 * Runs the photo-decorating screen: a camera or gallery photo is cut into tinted, flipped tiles
 * drawn into the square bitmap bmOut and shown in a GPUImageView, whose one current filter is
 * replaced by the effect and color pickers. Stickers, text, frames and drawings become child views
 * of flayout and are pushed onto listImage, which the delete button pops like an undo stack. Every
 * picker shares gridviewdeco: each Load method refills itemList and sets kindeffect, which the
 * item click reads to choose an action. Saving paints the GPU output behind flayout and captures
 * rlsave as a JPEG.
 */
package com.brasaza.mirrorgridart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasaza.mirrorgridart.bitmap.BitmapLoader;
import com.brasaza.mirrorgridart.bitmap.BitmapProcessing;
import com.brasaza.mirrorgridart.filter.IF1977Filter;
import com.brasaza.mirrorgridart.filter.IFAmaroFilter;
import com.brasaza.mirrorgridart.filter.IFBrannanFilter;
import com.brasaza.mirrorgridart.filter.IFEarlybirdFilter;
import com.brasaza.mirrorgridart.filter.IFHefeFilter;
import com.brasaza.mirrorgridart.filter.IFHudsonFilter;
import com.brasaza.mirrorgridart.filter.IFInkwellFilter;
import com.brasaza.mirrorgridart.filter.IFLomoFilter;
import com.brasaza.mirrorgridart.filter.IFLordKelvinFilter;
import com.brasaza.mirrorgridart.filter.IFNashvilleFilter;
import com.brasaza.mirrorgridart.filter.IFRiseFilter;
import com.brasaza.mirrorgridart.filter.IFSierraFilter;
import com.brasaza.mirrorgridart.filter.IFSutroFilter;
import com.brasaza.mirrorgridart.filter.IFToasterFilter;
import com.brasaza.mirrorgridart.filter.IFValenciaFilter;
import com.brasaza.mirrorgridart.filter.IFWaldenFilter;
import com.brasaza.mirrorgridart.filter.IFXprollFilter;
import com.brasaza.mirrorgridart.filter.NoneFilter;
import com.brasaza.mirrorgridart.touch.ComponentFactory;
import com.brasaza.mirrorgridart.touch.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class DecorateImageActivity extends Activity implements PhotoView.OnPhotoListener {
	/**
	 * Every filter name the screen knows. Only the values given a case in switchFilterTo change
	 * the image; the others, such as CONTRAST or any BLEND_ value, reach its default branch and
	 * leave the current filter as it is.
	 */
	private enum FilterType {
		NONE, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, MONOCHROME, EDGE, CONTRAST, GRAYSCALE, SHARPEN, SOBEL_EDGE_DETECTION, THREE_X_THREE_CONVOLUTION, FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA, BRIGHTNESS, INVERT, HUE, PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, OPACITY, RGB, WHITE_BALANCE, BLEND_COLOR_BURN, BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DIFFERENCE, BLEND_DISSOLVE, BLEND_EXCLUSION, BLEND_SOURCE_OVER, BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE, BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA, BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY, BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY, BLEND_NORMAL
	}

	/**
	 * Pairs a display name from R.array.effect_array with the FilterType it applies. listEffects
	 * holds one per name, and its index must match the position of the effect thumbnail in
	 * gridviewdeco, because both the label and the applied filter are looked up by that position.
	 */
	public class FilterKind {

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		private FilterType ftype;

		public FilterType getFtype() {
			return ftype;
		}

		public void setFtype(FilterType ftype) {
			this.ftype = ftype;
		}
	}

	private RelativeLayout rladjust;
	private RelativeLayout rlsave;
	private Dialog progressDialog = null;
	private ImageView imageFrame;
	private TextView tvthongbao;
	/**
	 * Selects the tile layout rebuilt by ChangeColor: 1 to 10 call Mirror1 to Mirror10, and any
	 * other value draws nothing. The mirror picker sets it to position + 1, and a freshly loaded
	 * photo resets it to 1.
	 */
	private int kindMirror;
	private RelativeLayout rltext;
	private RelativeLayout rlcontrol;
	private RelativeLayout rlstickercontrol;
	private ImageView imgok;
	private EditText edttext;
	private LinearLayout llcolor;
	private LinearLayout llfont;
	/**
	 * When true, each tile of a mirror layout draws its own random tint from filterList; when
	 * false, every tile reuses the first one drawn. The single-color button sets it false and the
	 * multi-color button and a new photo set it true.
	 */
	private Boolean isMulti;
	private HorizontalScrollView hsvcontrol;
	private ImageView btnnextcontrol;

	/**
	 * The loaded photo, scaled so its shorter side matches the canvas side. While it is null,
	 * almost every tool button only shows a toast, so it doubles as the "photo loaded" flag.
	 */
	private Bitmap bmOriginal;
	/**
	 * The mirrored composite, Utils.width by Utils.height, in ARGB_8888. Each Mirror method
	 * recycles the previous one and allocates a new one, and the save methods fall back to it when
	 * the GPU view cannot hand back its current frame.
	 */
	private Bitmap bmOut;
	/**
	 * Color strings from R.array.filter_array; the Mirror methods pick them at random as tile
	 * tints, so the array must hold at least one entry for Random.nextInt to accept its size.
	 */
	public ArrayList<String> filterList;
	/**
	 * Color strings from R.array.color_array, each turned into one swatch of the text panel by
	 * setColor.
	 */
	public ArrayList<String> colorList;
	private Paint paint;

	private AlertDialog alert;
	/**
	 * Overlay views in the order they were added. pressBack removes the last entry, getPhotoView
	 * and removeList search it by tag, and ApplyFrame and DeleteSticker take their own view out of
	 * it.
	 */
	private ArrayList<View> listImage;
	/**
	 * Asset paths currently shown in gridviewdeco. Every adapter reads and appends to this one
	 * list, so each Load method clears it first, and the item click reads the path at the tapped
	 * position.
	 */
	public ArrayList<String> itemList;

	/**
	 * 70dp in pixels; every thumbnail is decoded into a square of this size.
	 */
	public int heightIcon;
	/**
	 * Position of the tapped effect, handed from the item click to the Dobackground task.
	 */
	private int posi;
	private Typeface tf;

	private ArrayList<FilterKind> listEffects;
	private GPUImageView mGPUImageView;
	private RelativeLayout flayout;
	/**
	 * Half the screen width, set in Load. New stickers get this width, and rendered text is
	 * narrowed to at most twice this width.
	 */
	private int widthIcon;
	private HorizontalListView gridviewdeco;
	/**
	 * Chosen text color; an empty string means none, and the text handlers then use "#ffffff".
	 */
	public String kindcolor;
	private String textContent = "";
	/**
	 * Asset path of the chosen text font; an empty string means none, and the text handlers then
	 * use "font/Sweetness.ttf".
	 */
	public String kindfont;
	/**
	 * Names the picker that last filled gridviewdeco, such as "effect", "mirrors", "draw" or a
	 * sticker folder. The item click branches on it, and ApplySticker copies it onto each new
	 * sticker as its tag.
	 */
	public String kindeffect;
	/**
	 * One shared selection border view. AddBoder attaches it to the selected PhotoView and
	 * RemoveBoder strips all children from every PhotoView, so the one PhotoView with children is
	 * the selected one that the arrow, zoom, rotate and delete buttons act on.
	 */
	private ImageView ivBoder;
	private Boolean isEdit = false; // just when there is an action, it will be
									// true

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		// Loading the AsyncTask class here runs its static initialisation on the main thread
		// before any task is created; any failure is ignored.
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		super.onCreate(savedInstanceState);
		// Asks for a garbage collection before the bitmaps are allocated; a thrown exception is
		// ignored.
		try {
			System.gc();
		} catch (Exception e) {
		}
		// Setup runs on a fresh start and when the activity is restored from saved state alike.
		Load();
	}

	/**
	 * Builds the whole screen: storage paths, canvas size, the string lists, every button
	 * listener, the text panel, the shared view sizes and the fonts, and ends by opening the photo
	 * picker. The listeners refer to fields such as rlcontrol and widthIcon that are only assigned
	 * further down, which works because none of them can fire before this method returns.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void Load() {
		setContentView(R.layout.activity_decorate_image);
		bannerAds();
		// When external storage is mounted, both the working photo and the saved folder live under
		// the public Pictures directory; otherwise they fall back to the app's private files
		// directory.
		String state = Environment.getExternalStorageState();

		File tmpfile;
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			try {
				// If building the Pictures path throws, the catch places the file directly in the
				// storage root instead.
				tmpfile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES, "tempphoto.jpg");
			} catch (Exception ex) {
				tmpfile = new File(Environment.getExternalStorageDirectory(), "tempphoto.jpg");
			}

		} else {
			tmpfile = new File(getFilesDir(), "tempphoto.jpg");
		}

		// This one path is shared: the camera writes its output here, a gallery pick is copied
		// here, handleLoadOriginal reads from here, and saveImageTmp overwrites it with the image
		// to share.
		Utils.mOriginalPhotoPath = tmpfile.getAbsolutePath();
		File savedFolder;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				savedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + Utils.FolderSaved);
			} catch (Exception ex) {
				savedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.FolderSaved);
			}

		} else {
			savedFolder = new File(getFilesDir() + File.separator + Utils.FolderSaved);
		}

		// Folder where saveImage writes finished images; it is created on first save if missing.
		Utils.targetPath = savedFolder.getAbsolutePath();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Height is taken from the screen width, so the canvas is a square: on a 1080 x 1920
		// screen Utils.width and Utils.height are both 1080 and Utils.heightScreen is 1920.
		Utils.height = dm.widthPixels;
		Utils.heightScreen = dm.heightPixels;
		Utils.width = dm.widthPixels;

		// The effect, tint and color lists must be filled here, before setColor builds swatches
		// from colorList and before any Mirror method picks from filterList.
		loadListEffects();
		loadListFilters();
		loadListColors();

		// Shared by every drawBitmap call in the Mirror methods; filtering and dithering smooth
		// the scaling of the cropped source into each tile.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		heightIcon = Utils.convertDpToPixel(70, this);

		listImage = new ArrayList<View>();
		itemList = new ArrayList<String>();

		// Created once and moved between stickers; it fills whatever PhotoView it is added to.
		ivBoder = new ImageView(this);
		ivBoder.setImageResource(R.drawable.bodertmp);
		ivBoder.setScaleType(ImageView.ScaleType.FIT_XY);
		ivBoder.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		hsvcontrol = (HorizontalScrollView) findViewById(R.id.hsvcontrol);
		btnnextcontrol = (ImageView) findViewById(R.id.btnnextcontrol);
		btnnextcontrol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Scrolls the toolbar 100 pixels to the right unless that would come within 100
				// pixels of the end, in which case it jumps to the end. With scrollX 400, a
				// 720-wide view and 1300-wide content, 400 + 720 + 100 = 1220 < 1300, so it
				// scrolls to 500; from 500 the sum is 1320, so it scrolls to 1300, which the
				// scroll view clamps to the last position.
				if (hsvcontrol.getScrollX() + hsvcontrol.getWidth() + 100 < hsvcontrol.getChildAt(0).getMeasuredWidth())
					hsvcontrol.smoothScrollTo(hsvcontrol.getScrollX() + 100, 0);
				else
					hsvcontrol.smoothScrollTo(hsvcontrol.getChildAt(0).getMeasuredWidth(), 0);
			}
		});

		ImageView btnCapture = (ImageView) findViewById(R.id.btnCapture);
		btnCapture.bringToFront();
		btnCapture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Marks the session as edited as soon as the picker opens, even if the user then
				// cancels it, so leaving afterwards asks about saving.
				isEdit = true; // when it get photo
				showDialogClick();
			}
		});

		ImageView btnHome = (ImageView) findViewById(R.id.btnHome);
		btnHome.bringToFront();
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// With unsaved edits, asks whether to save: Yes hides the panels and saves,
					// which then opens AlbumActivity; No closes the screen. Without edits, or if
					// building the dialog throws, it simply finishes.
					if (isEdit) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									isEdit = false;
									// The border and panels are removed before saving because
									// saveImage captures rlsave as drawn, and the border view
									// would otherwise appear in the output.
									RemoveBoder();
									rlcontrol.setVisibility(View.GONE);
									rltext.setVisibility(View.GONE);
									rlstickercontrol.setVisibility(View.GONE);

									new SaveImage().execute();
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									finish();
									break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(DecorateImageActivity.this);
						builder.setMessage("Do you want to save photo before exit collage?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
					} else
						finish();
				} catch (Exception ex) {
					finish();
				}
			}
		});

		ImageView btnLoadSticker1 = (ImageView) findViewById(R.id.btnLoadSticker1);
		btnLoadSticker1.bringToFront();
		btnLoadSticker1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tool button repeats this guard: with no photo loaded it only shows a toast;
				// otherwise it clears the selection, shows the picker strip with its label and
				// fills gridviewdeco.
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					// tvthongbao is the label above the picker strip and tells the user how to
					// handle the items.
					tvthongbao.setText("lovely Sticker - Using two fingers to zoom Sticker");
					LoadSticker1();
				}
			}
		});

		ImageView btnLoadSticker2 = (ImageView) findViewById(R.id.btnLoadSticker2);
		btnLoadSticker2.bringToFront();
		btnLoadSticker2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Cute Sticker - Using two fingers to zoom Sticker");
					LoadSticker2();

				}
			}
		});

		ImageView btnLoadSticker3 = (ImageView) findViewById(R.id.btnLoadSticker3);
		btnLoadSticker3.bringToFront();
		btnLoadSticker3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add sticker", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Cool Sticker - Using two fingers to zoom Sticker");
					LoadSticker3();

				}
			}
		});

		ImageView btnDraw = (ImageView) findViewById(R.id.btnLoadDrawing);
		btnDraw.bringToFront();
		btnDraw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add draw", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Draw - Using finger to draw");
					LoadDraw();

				}
			}
		});

		ImageView btnEffect = (ImageView) findViewById(R.id.btnLoadEffect);
		btnEffect.bringToFront();
		btnEffect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add effect", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Effect");
					LoadEffect();

				}
			}
		});

		ImageView btnChangeMirror = (ImageView) findViewById(R.id.btnChangeMirror);
		btnChangeMirror.bringToFront();
		btnChangeMirror.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add color", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					tvthongbao.setText("Mirrors");
					LoadMirrors();

				}
			}
		});

		ImageView btnChangeColor = (ImageView) findViewById(R.id.btnChangeColor);
		btnChangeColor.bringToFront();
		btnChangeColor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add color", Toast.LENGTH_SHORT).show();
				else {
					// Single-color mode: the current mirror layout is redrawn with one random tint
					// shared by every tile. The work runs in DoChangeFilter behind a progress
					// dialog.
					isEdit = true; 
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					isMulti = false;
					new DoChangeFilter().execute();
				}
			}
		});

		ImageView btnChangeMulti = (ImageView) findViewById(R.id.btnChangeMulti);
		btnChangeMulti.bringToFront();
		btnChangeMulti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add color", Toast.LENGTH_SHORT).show();
				else {
					// Multi-color mode: the current mirror layout is redrawn with an independent
					// random tint per tile.
					isEdit = true; // when it add color or its something
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					isMulti = true;
					new DoChangeFilter().execute();
				}
			}
		});

		ImageView btnBack = (ImageView) findViewById(R.id.btnDelete);
		btnBack.bringToFront();
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before delete something", Toast.LENGTH_SHORT).show();
				else {
					isEdit = true; // when it add color or its something
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					// Undoes the last overlay, or resets the GPU filter when no overlays remain.
					pressBack();

				}
			}
		});

		ImageView btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.bringToFront();
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "No photo to save", Toast.LENGTH_SHORT).show();
				else {
					// Cleared before saving so that leaving right after a save does not ask again.
					isEdit = false; // just when there is an action, it will be
									// true
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					new SaveImage().execute();
				}
			}
		});

		ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.bringToFront();
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "No photo to share", Toast.LENGTH_SHORT).show();
				else {
					isEdit = false; // just then there is an action, it will be
									// true
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					// Writes the composed image over the shared working photo path; an empty
					// result means the write failed.
					String filename = saveImageTmp();
					if (filename == "")
						Toast.makeText(getApplicationContext(), "Couldn't share photo, error", Toast.LENGTH_SHORT).show();
					else {
						File file = new File(filename);
						// Sends the file through the system chooser as image/jpeg. Request code 6
						// is let through onActivityResult even when the result is not RESULT_OK,
						// and since the switch there has no case 6, returning from sharing changes
						// nothing.
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						startActivityForResult(Intent.createChooser(intent, "Share photo"), 6);
					}

				}
			}
		});

		// Opens the text panel prefilled with the last confirmed text, so editing starts from what
		// is already on the photo.
		ImageView btnLoadText = (ImageView) findViewById(R.id.btnLoadTextFont);
		btnLoadText.bringToFront();
		btnLoadText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
				else {
					RemoveBoder();
					rlcontrol.setVisibility(View.GONE);
					rltext.setVisibility(View.VISIBLE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);

					edttext.setText(textContent);
				}
			}
		});

		ImageView btnLoadTextSample1 = (ImageView) findViewById(R.id.btnLoadTextSample1);
		btnLoadTextSample1.bringToFront();
		btnLoadTextSample1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Love text - Using 2 fingers to zoom text");
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadTextSample1();
				}
			}
		});

		ImageView btnLoadTextSample2 = (ImageView) findViewById(R.id.btnLoadTextSample2);
		btnLoadTextSample2.bringToFront();
		btnLoadTextSample2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add text", Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Mag text - Using 2 fingers to zoom text");
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadTextSample2();
				}
			}
		});

		ImageView btnLoadTextAlpha = (ImageView) findViewById(R.id.btnLoadTextAlpha);
		btnLoadTextAlpha.bringToFront();
		btnLoadTextAlpha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bmOriginal == null)
					Toast.makeText(getApplicationContext(), "You must take a photo before add alphabet", Toast.LENGTH_SHORT).show();
				else {
					tvthongbao.setText("Alphabet - Using 2 fingers to zoom text");
					RemoveBoder();
					rlcontrol.setVisibility(View.VISIBLE);
					rltext.setVisibility(View.GONE);
					rlstickercontrol.setVisibility(View.GONE);
					rladjust.setVisibility(View.GONE);
					LoadAlpha();
				}
			}
		});

		// The rotate, zoom, move and delete buttons act on the first PhotoView in flayout that
		// still has a child, which is the one wearing ivBoder; with nothing selected they do
		// nothing.
		ImageView btnrotateleft = (ImageView) findViewById(R.id.btnrotateleft);
		btnrotateleft.bringToFront();
		btnrotateleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				RotateLeftSticker();
			}
		});

		ImageView btnrotateright = (ImageView) findViewById(R.id.btnrotateright);
		btnrotateright.bringToFront();
		btnrotateright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				RotateRightSticker();
			}
		});

		ImageView btnzoomin = (ImageView) findViewById(R.id.btnzoomin);
		btnzoomin.bringToFront();
		btnzoomin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				ZoomInSticker();
			}
		});

		ImageView btnzoomout = (ImageView) findViewById(R.id.btnzoomout);
		btnzoomout.bringToFront();
		btnzoomout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				ZoomOutSticker();
			}
		});

		ImageView btnleft = (ImageView) findViewById(R.id.btnleft);
		btnleft.bringToFront();
		btnleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				MoveLeftSticker();
			}
		});

		ImageView btnright = (ImageView) findViewById(R.id.btnright);
		btnright.bringToFront();
		btnright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				MoveRightSticker();
			}
		});

		ImageView btnup = (ImageView) findViewById(R.id.btnup);
		btnup.bringToFront();
		btnup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				MoveUpSticker();
			}
		});

		ImageView btndown = (ImageView) findViewById(R.id.btndown);
		btndown.bringToFront();
		btndown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				MoveDownSticker();
			}
		});

		ImageView btndeleteSticker = (ImageView) findViewById(R.id.btndeleteSticker);
		btndeleteSticker.bringToFront();
		btndeleteSticker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isEdit = true;
				DeleteSticker();
			}
		});

		// Empty strings mean no picker, color or font has been chosen yet; the item click and the
		// text handlers test for them.
		kindeffect = "";
		kindcolor = "";
		kindfont = "";

		rltext = (RelativeLayout) findViewById(R.id.rltext);
		imgok = (ImageView) findViewById(R.id.imgok);
		edttext = (EditText) findViewById(R.id.edttext);
		llcolor = (LinearLayout) findViewById(R.id.llcolor);
		llfont = (LinearLayout) findViewById(R.id.llfont);

		// Confirms the text panel: the panel and keyboard are hidden and the trimmed text is kept
		// in textContent. Empty text deletes the "text" overlay; otherwise the text is rendered
		// with the chosen or default color and font and put into the single "text" PhotoView,
		// reusing it when it exists or creating one.
		imgok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rltext.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edttext.getWindowToken(), 0);

				textContent = edttext.getText().toString().trim();
				if (textContent.isEmpty()) {
					// Drops the "text" entry from listImage and then, through
					// Utils.recycleImagesFromView with the same tag, the view itself from flayout.
					removeList("text");
					Utils.recycleImagesFromView(flayout, "text");
				} else {
					if (kindfont.equals(""))
						kindfont = "font/Sweetness.ttf";

					if (kindcolor.equals(""))
						kindcolor = "#ffffff";

					Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
					// Utils.convertStringtoBitmap draws the text at its natural size; the size of
					// the view that shows it is chosen just below.
					Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);
					PhotoView imageView = getPhotoView("text");
					// The existing "text" entry is removed before the add further down, so
					// listImage keeps one entry for it and that entry moves to the end, where the
					// delete button removes it first.
					removeList("text");
					if (imageView == null) {
						imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
						imageView.setListener(DecorateImageActivity.this, rlcontrol, rltext, rladjust, rlstickercontrol, ivBoder);
						// Wide text is shrunk to twice widthIcon with its aspect kept: with
						// widthIcon 540, a 1500 x 300 rendering gets a 1080 x 216 view, while a
						// 600 x 100 rendering keeps its own size.
						if (btmp.getWidth() > widthIcon * 2) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}

						// New overlays start at the same spot, 50 across and 150 down, before the
						// user drags them.
						imageView.setXY(50, 150);

						imageView.setTag("text");
						flayout.addView(imageView);

					} else {
						if (btmp.getWidth() > widthIcon * 2) {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
							imageView.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
							imageView.setLayoutParams(params);
						}
					}

					imageView.setImage(btmp);
					listImage.add(imageView);
					RemoveBoder();
					// The border is moved to the new or updated text view, which makes it the
					// target of the arrow and zoom buttons.
					AddBoder(imageView);

				}

			}
		});

		// Set here, after the text listener was created but before it can run, since the listener
		// reads it on each click.
		widthIcon = Utils.width / 2;

		rlstickercontrol = (RelativeLayout) findViewById(R.id.rlstickercontrol);
		rladjust = (RelativeLayout) findViewById(R.id.rladjust);
		rlsave = (RelativeLayout) findViewById(R.id.rlsave);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		// The GPU view and flayout get the same square size so overlays line up with the image
		// beneath them when rlsave is captured.
		mGPUImageView.setLayoutParams(new RelativeLayout.LayoutParams(Utils.width, Utils.height));
		flayout = (RelativeLayout) findViewById(R.id.llimage);
		flayout.setLayoutParams(new RelativeLayout.LayoutParams(Utils.width, Utils.height));

		android.widget.RelativeLayout.LayoutParams squareParams = new android.widget.RelativeLayout.LayoutParams(Utils.width, Utils.height);
		squareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Centres the square in the screen height left after 110dp of bars, then moves it 25dp
		// down. With a 1920-pixel screen at 3x density, 110dp is 330 and 25dp is 75, so a 1080
		// square gets (1920 - 330 - 1080) / 2 + 75 = 330 pixels of top margin.
		squareParams.setMargins(0, (Utils.heightScreen - Utils.convertDpToPixel(110, this) - Utils.height) / 2 + Utils.convertDpToPixel(25, this), 0, 0);
		rlsave.setLayoutParams(squareParams);

		// Tapping the empty canvas deselects: every border is removed and the panels close.
		flayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RemoveBoder();
				rlcontrol.setVisibility(View.GONE);
				rltext.setVisibility(View.GONE);
				rlstickercontrol.setVisibility(View.GONE);

			}
		});

		rlcontrol = (RelativeLayout) findViewById(R.id.rlcontrol);
		rlcontrol.bringToFront();
		tvthongbao = (TextView) findViewById(R.id.tvthongbao);
		rlcontrol.setVisibility(View.GONE);

		gridviewdeco = (HorizontalListView) findViewById(R.id.gridviewdeco);
		gridviewdeco.bringToFront();
		// Dispatches a tap in the shared picker by kindeffect. Sticker and text kinds add a new
		// sticker; "draw" adds a drawing layer; "mirrors" turns position into kindMirror, so the
		// third thumbnail runs Mirror3; "effect" runs the matching GPU filter in the background;
		// "filter1" and "filter2" apply a color blend. Any other kind does nothing.
		gridviewdeco.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				isEdit = true; // when it add color or its something
				if (kindeffect.equals("frame"))
					ApplyFrame(itemList.get(position));
				else if (kindeffect.equals("sticker1") || kindeffect.equals("sticker2") || kindeffect.equals("sticker3") || kindeffect.equals("stickertext1") || kindeffect.equals("stickertext2") || kindeffect.equals("alphatext"))
					ApplySticker(itemList.get(position));
				else {
					if (kindeffect.equals("draw")) {
						rlcontrol.setVisibility(View.GONE);
						ApplyDraw(itemList.get(position));
					} else if (kindeffect.equals("mirrors")) {
						kindMirror = position + 1;
						new DoChangeFilter().execute();
					} else if (kindeffect.equals("effect")) {
						posi = position;
						new Dobackground().execute();
					} else if (kindeffect.equals("filter1") || kindeffect.equals("filter2"))
						ApplyColor(itemList.get(position));
				}
			}
		});

		RelativeLayout rlmainroot = (RelativeLayout) findViewById(R.id.rlmainroot);
		// The same font is applied to every text view under the root layout and reused by the
		// effect and mirror adapters for their labels.
		tf = Typeface.createFromAsset(getAssets(), "font/Sweetness.ttf");
		Utils.overrideFonts(this, rlmainroot, tf);

		mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
		// Before any photo is chosen, the GPU view shows the view_edit.jpg asset sized to the
		// canvas.
		mGPUImageView.setImage(BitmapLoader.loadFromAsset(this, new int[] { Utils.width, Utils.height }, "view/view_edit.jpg"));
		

		// The swatches and font samples must be built after colorList, llcolor and llfont are
		// ready; the picker opens last so the screen is complete behind it.
		setColor();
		setFont();
		initAds();
		showDialogClick();

	}

	/**
	 * Opens the camera-or-gallery chooser unless it is already showing, clearing the selection and
	 * panels first. Entry 0 of R.array.select_photo starts the camera and any other entry the
	 * gallery, so the array must list them in that order.
	 */
	public void showDialogClick() {
		if (alert == null || !alert.isShowing()) {
			RemoveBoder();
			rltext.setVisibility(View.GONE);
			rlcontrol.setVisibility(View.GONE);
			rlstickercontrol.setVisibility(View.GONE);
			rladjust.setVisibility(View.GONE);

			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle(R.string.pick_a_photo);

			builder.setItems(R.array.select_photo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						doTakePhotoAction();
					} else {
						doPickPhotoAction();
					}
					if (alert != null && alert.isShowing())
						alert.dismiss();
				}
			});
			alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Asks a camera app to write its photo to the working photo path, or to
	 * InternalStorageContentProvider.CONTENT_URI when external storage is not mounted. The result
	 * arrives as request 1; if no camera app exists, the ActivityNotFoundException is swallowed
	 * and nothing happens.
	 */
	private void doTakePhotoAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			String state = Environment.getExternalStorageState();

			Uri mImageCaptureUri;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(new File(Utils.mOriginalPhotoPath));
			} else {
				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, 1);

		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Asks for any image through ACTION_GET_CONTENT; the chosen content arrives as request 3.
	 */
	private void doPickPhotoAction() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 3);
	}

	/**
	 * Handles the photo results. Only RESULT_OK is processed, except request 6 from sharing, which
	 * the switch ignores. Requests 1 and 3 reset the overlays, reload the photo through
	 * handleLoadOriginal and draw the first mirror layout with multiple tints.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK || requestCode == 6) {
			switch (requestCode) {
			case 1:

				if (alert != null && alert.isShowing())
					alert.dismiss();
				// A new photo discards every overlay view and empties the undo list so nothing
				// from the previous photo is left on top.
				flayout.removeAllViews();
				listImage.clear();
				handleLoadOriginal();
				if (bmOriginal == null) {
					Toast.makeText(getApplicationContext(), "Couldn't load photo, It's too large.", Toast.LENGTH_LONG).show();
				} else {
					// A new photo always starts with layout 1 and per-tile tints; Mirror1 runs
					// here directly on the UI thread rather than through DoChangeFilter.
					kindMirror = 1;
					isMulti = true;
					Mirror1();
				}

				break;

			case 2:
				if (alert != null && alert.isShowing())
					alert.dismiss();
				// Request 2 expects the image path in the "image-path" extra. It also resets the
				// frame and the chosen kinds, and shows the loaded bitmap as it is, without the
				// scaling of handleLoadOriginal or any mirror layout; a missing extra leaves
				// everything unchanged.
				String path = data.getStringExtra("image-path");
				if (path != null) {
					flayout.removeAllViews();
					listImage.clear();
					imageFrame = null;
					kindeffect = "";
					kindcolor = "";
					kindfont = "";

					mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
					mGPUImageView.EmptyBitmap();

					bmOriginal = BitmapLoader.load(this, new int[] { Utils.width, Utils.height }, path);
					mGPUImageView.setImage(bmOriginal);

				}

				break;

			case 3:
				if (alert != null && alert.isShowing())
					alert.dismiss();
				try {
					flayout.removeAllViews();
					listImage.clear();
					// The picked content is copied into mOriginalPhotoPath, so gallery and camera
					// photos go through the same loader. Any failure, including a result with no
					// data, shows a message.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(new File(Utils.mOriginalPhotoPath));
						try {
							copyStream(inputStream, fileOutputStream);
						} finally {
							fileOutputStream.close();
						}
					} finally {
						inputStream.close();
					}
					// From here the gallery photo follows the same path as a camera photo.
					handleLoadOriginal();
					if (bmOriginal == null) {
						Toast.makeText(getApplicationContext(), "Couldn't load photo, It's too large.", Toast.LENGTH_LONG).show();
					} else {
						kindMirror = 1;
						isMulti = true;
						Mirror1();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Couldn't load photo", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * Loads the working photo bounded by the canvas size, then scales it so its shorter side
	 * equals the canvas side. A 1440 x 1080 landscape load on a 1080 canvas becomes 1080 * 1440 /
	 * 1080 = 1440 x 1080; a 900 x 1200 portrait load becomes 1080 x 1440. Any exception, including
	 * a null load, and any OutOfMemoryError leave bmOriginal null, which callers report as too
	 * large.
	 */
	private void handleLoadOriginal() {
		try {
			bmOriginal = BitmapLoader.load(this, new int[] { Utils.width, Utils.height }, Utils.mOriginalPhotoPath);
			if (bmOriginal.getWidth() > bmOriginal.getHeight()) {
				bmOriginal = Utils.resizeImage(bmOriginal, Utils.height * bmOriginal.getWidth() / bmOriginal.getHeight(), Utils.height, bmOriginal.getConfig(), false);
			} else {
				bmOriginal = Utils.resizeImage(bmOriginal, Utils.width, Utils.width * bmOriginal.getHeight() / bmOriginal.getWidth(), bmOriginal.getConfig(), false);
			}
		} catch (Exception ex) {
			bmOriginal = null;
		} catch (OutOfMemoryError oom) {
			bmOriginal = null;
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
	 * must close both.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Saves with a progress dialog. The background step does no work and the capture happens in
	 * onPostExecute, so the dialog is shown before the capture and dismissed after it; an empty
	 * path from saveImage reports failure.
	 */
	class SaveImage extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new Dialog(DecorateImageActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception ex) {

			}
		}

		@Override
		protected String doInBackground(Void... dataArr) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Saving captures views, so it runs on the UI thread
			String savePath = saveImage();

			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception ex) {

			}
			if (savePath != "") {
				// On success the shared save flag is set and the album screen is opened.
				Utils.isSave = true;
				Toast.makeText(getApplicationContext(), "Save successful", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent().setClass(DecorateImageActivity.this, AlbumActivity.class);
				startActivity(intent);
			} else
				Toast.makeText(getApplicationContext(), "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the picker with the assets of the "effect" folder. The nth file is shown with the nth
	 * name of listEffects and applies its FilterType, so the folder listing and
	 * R.array.effect_array must line up, and the folder must not hold more files than there are
	 * names.
	 */
	private void LoadEffect() {
		itemList.clear();
		kindeffect = "effect";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("effect");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterEffect myImageAdapter = new ImageAdapterEffect(this);
			gridviewdeco.setAdapter(myImageAdapter);
			// The adapter is set before the paths are appended; its add only appends to itemList,
			// and getCount reads the list size when the strip lays out.
			for (String file : listFile) {
				myImageAdapter.add("effect/" + file);
			}
		}
	}

	/**
	 * Fills the picker from the "sticker1" folder; kindeffect "sticker1" makes a tap add a
	 * sticker, and becomes that sticker's tag.
	 */
	private void LoadSticker1() {
		itemList.clear();
		kindeffect = "sticker1";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("sticker1");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("sticker1/" + file);
			}
		}
	}

	/**
	 * Same as LoadSticker1 for the "sticker2" folder.
	 */
	private void LoadSticker2() {
		itemList.clear();
		kindeffect = "sticker2";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("sticker2");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("sticker2/" + file);
			}
		}
	}

	/**
	 * Same as LoadSticker1 for the "sticker3" folder.
	 */
	private void LoadSticker3() {
		itemList.clear();
		kindeffect = "sticker3";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("sticker3");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("sticker3/" + file);
			}
		}
	}

	/**
	 * Effect thumbnails with labels. Each call inflates a fresh row, decodes the thumbnail into a
	 * heightIcon square, and tags the row with the FilterType of the same position; getItem and
	 * getItemId are unused because the item click works from the position alone.
	 */
	public class ImageAdapterEffect extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterEffect(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemList.add(path);
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			TextView text = (TextView) retval.findViewById(R.id.text);
			// Reads listEffects by the thumbnail's position, so an effect folder with more files
			// than effect names throws here.
			text.setText(listEffects.get(position).getName());
			text.setShadowLayer(20, 0, 0, Color.WHITE);
			Utils.overrideFonts(DecorateImageActivity.this, text, tf);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemList.get(position));

			imageView.setImageBitmap(bm);
			retval.setTag(listEffects.get(position).getFtype());
			return retval;
		}
	}

	/**
	 * Plain thumbnails for the sticker, text-sample and alphabet pickers: a fresh row per call
	 * with the image decoded into a heightIcon square.
	 */
	public class ImageAdapterSticker extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterSticker(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemList.add(path);
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemList.get(position));

			imageView.setImageBitmap(bm);
			return retval;
		}
	}

	/**
	 * Plain thumbnails for frame assets, built the same way as the sticker rows.
	 */
	public class ImageAdapterFrame extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterFrame(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemList.add(path);
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemList.get(position));
			imageView.setImageBitmap(bm);

			return retval;
		}
	}

	/**
	 * Plain thumbnails for the draw assets, built the same way as the sticker rows.
	 */
	public class ImageAdapterDraw extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterDraw(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemList.add(path);
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemList.get(position));
			imageView.setImageBitmap(bm);

			return retval;
		}

	}

	/**
	 * Mirror thumbnails labelled "Mirror 1", "Mirror 2" and so on, so the label number equals the
	 * kindMirror value the tap selects.
	 */
	public class ImageAdapterMirror extends BaseAdapter {

		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public ImageAdapterMirror(Context c) {
			mContext = c;
		}

		void add(String path) {
			itemList.add(path);
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
			ImageView imageView = (ImageView) retval.findViewById(R.id.image);
			TextView text = (TextView) retval.findViewById(R.id.text);
			text.setText("Mirror " + (position + 1));
			text.setTextColor(Color.BLACK);
			text.setShadowLayer(20, 0, 0, Color.WHITE);
			Utils.overrideFonts(DecorateImageActivity.this, text, tf);
			Bitmap bm = BitmapLoader.loadFromAsset(mContext, new int[] { heightIcon, heightIcon }, itemList.get(position));
			imageView.setImageBitmap(bm);

			return retval;
		}
	}

	/**
	 * Fills the picker from the "mirrors" folder. The tapped position + 1 becomes kindMirror, so
	 * only the first ten files select a layout.
	 */
	private void LoadMirrors() {
		itemList.clear();
		kindeffect = "mirrors";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("mirrors");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterMirror myImageAdapter = new ImageAdapterMirror(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("mirrors/" + file);
			}
		}
	}

	/**
	 * Redraws the current layout from bmOriginal with fresh random tints. It runs inside
	 * DoChangeFilter.doInBackground, which is why the Mirror methods show their failure toasts
	 * through runOnUiThread.
	 */
	private void ChangeColor() {
		if (kindMirror == 1)
			Mirror1();
		else if (kindMirror == 2)
			Mirror2();
		else if (kindMirror == 3)
			Mirror3();
		else if (kindMirror == 4)
			Mirror4();
		else if (kindMirror == 5)
			Mirror5();
		else if (kindMirror == 6)
			Mirror6();
		else if (kindMirror == 7)
			Mirror7();
		else if (kindMirror == 8)
			Mirror8();
		else if (kindMirror == 9)
			Mirror9();
		else if (kindMirror == 10)
			Mirror10();
	}

	/**
	 * Fills the picker from the "stickertext1" folder; a tap adds the image as a sticker.
	 */
	private void LoadTextSample1() {
		itemList.clear();
		kindeffect = "stickertext1";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("stickertext1");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("stickertext1/" + file);
			}
		}
	}

	/**
	 * Fills the picker from the "stickertext2" folder; a tap adds the image as a sticker.
	 */
	private void LoadTextSample2() {
		itemList.clear();
		kindeffect = "stickertext2";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("stickertext2");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("stickertext2/" + file);
			}
		}
	}

	/**
	 * Fills the picker from the "alphatext" folder; a tap adds the letter image as a sticker.
	 */
	private void LoadAlpha() {
		itemList.clear();
		kindeffect = "alphatext";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("alphatext");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterSticker myImageAdapter = new ImageAdapterSticker(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("alphatext/" + file);
			}
		}
	}

	/**
	 * Fills the picker from the "draw" folder; a tap adds a drawing layer whose setup is named
	 * after the file.
	 */
	private void LoadDraw() {
		itemList.clear();
		kindeffect = "draw";
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("draw");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listFile != null) {
			ImageAdapterDraw myImageAdapter = new ImageAdapterDraw(this);
			gridviewdeco.setAdapter(myImageAdapter);
			for (String file : listFile) {
				myImageAdapter.add("draw/" + file);
			}
		}
	}

	/**
	 * Adds a full-size DrawingView on top of the overlays. Its setup key is the asset path without
	 * the folder and extension, so "draw/abc.png" gives "abc". The layer goes onto listImage, so
	 * the delete button removes the whole drawing at once.
	 */
	public void ApplyDraw(String strName) {
		try {

			DrawingView imageView = new DrawingView(this);
			imageView.onCanvasInitialization(strName.replace(".png", "").replace("draw/", ""));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			flayout.addView(imageView, lp);
			listImage.add(imageView);
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Couldn't add this color, please select other color.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Keeps at most one frame. A name containing "frames_00000" removes the current frame. Any
	 * other asset is decoded, stretched to bmOriginal's width and flayout's aspect, and either
	 * placed into the existing frame view or added as a new centred one, which also goes onto
	 * listImage.
	 */
	public void ApplyFrame(String strName) {
		try {
			if (strName.contains("frames_00000")) {
				if (imageFrame != null && listImage.size() > 0) {
					flayout.removeView(imageFrame);
					listImage.remove(imageFrame);
					imageFrame = null;
				}
			} else {
				Bitmap mFilter = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Before Honeycomb, sets the inNativeAlloc field by reflection on the decode
				// options; where the field is missing the exception is ignored.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					try {
						Field inNativeAlloc = options.getClass().getField("inNativeAlloc");
						inNativeAlloc.setBoolean(options, true);
					} catch (Exception e) {}
				}

				// With inScaled false the asset decodes at its stored pixel size, with no density
				// scaling, before the explicit resize.
				options.inScaled = false;
				AssetManager assetManager = getApplicationContext().getAssets();
				InputStream istr;

				try {
					istr = assetManager.open(strName);
					mFilter = BitmapFactory.decodeStream(istr, null, options);

					int wi = bmOriginal.getWidth();
					// The frame height follows flayout's aspect: with bmOriginal 1440 wide and
					// flayout 1080 x 1080, the frame becomes 1440 x 1440.
					int he = (bmOriginal.getWidth() * flayout.getHeight()) / flayout.getWidth();
					mFilter = Utils.resizeImage(mFilter, wi, he, mFilter.getConfig(), false);

					istr.close();

				} catch (IOException | OutOfMemoryError ex) {

				}

				if (imageFrame != null)
					imageFrame.setImageBitmap(mFilter);
				else {
					imageFrame = new ImageView(this);

					imageFrame.setImageBitmap(mFilter);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					flayout.addView(imageFrame, lp);
					listImage.add(imageFrame);
				}
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other frame.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Blends an asset over the photo on the GPU with GPUImageScreenBlendFilter, after stretching
	 * it to bmOriginal's size. Like every filter call here, it replaces whatever filter was
	 * current.
	 */
	public void ApplyOverlap(String strName) {

		try {
			Bitmap mFilter = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				try {
					Field inNativeAlloc = options.getClass().getField("inNativeAlloc");
					inNativeAlloc.setBoolean(options, true);
				} catch (Exception e) {}
			}

			options.inScaled = false;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;

			try {
				istr = assetManager.open(strName);
				mFilter = BitmapFactory.decodeStream(istr, null, options);

				int wi = bmOriginal.getWidth();
				int he = bmOriginal.getHeight();
				mFilter = Utils.resizeImage(mFilter, wi, he, mFilter.getConfig(), false);

				istr.close();
			} catch (IOException | OutOfMemoryError ex) {

			}

			mGPUImageView.setFilter(
					createBlendFilter(this, GPUImageScreenBlendFilter.class, mFilter));
			mGPUImageView.requestRender();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Couldn't add this frame, please select other overlapping.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Applies a color texture as the second input of GPUImageColorBlendFilter. The tapped
	 * thumbnail path is turned into the full asset path by dropping "thumb_" and replacing "jpg"
	 * with "png", so "filter1/thumb_a.jpg" opens "filter1/a.png"; the texture is stretched to
	 * bmOriginal's size.
	 */
	public void ApplyColor(String strName) {
		try {
			Bitmap mFilter = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				try {
					Field inNativeAlloc = options.getClass().getField("inNativeAlloc");
					inNativeAlloc.setBoolean(options, true);
				} catch (Exception e) {}
			}

			options.inScaled = false;
			String s = strName.replace("thumb_", "").replace("jpg", "png");
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;

			try {
				istr = assetManager.open(s);
				mFilter = BitmapFactory.decodeStream(istr, null, options);

				int wi = bmOriginal.getWidth();
				int he = bmOriginal.getHeight();
				mFilter = Utils.resizeImage(mFilter, wi, he, mFilter.getConfig(), false);

				istr.close();
			} catch (IOException | OutOfMemoryError ex) {

			}

			// The blend replaces any effect filter set before, so effects and color blends do not
			// stack.
			mGPUImageView.setFilter(
					createBlendFilter(this, GPUImageColorBlendFilter.class, mFilter));
			mGPUImageView.requestRender();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Couldn't add this color, please select other color.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Adds the tapped asset as a new movable PhotoView at its natural aspect, widthIcon wide: with
	 * widthIcon 540, a 300 x 200 asset gets a 540 x 360 view. If decoding fails btmp stays null,
	 * the size line throws and the catch shows the toast.
	 */
	public void ApplySticker(String strName) {
		try {
			Bitmap btmp = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				try {
					Field inNativeAlloc = options.getClass().getField("inNativeAlloc");
					inNativeAlloc.setBoolean(options, true);
				} catch (Exception e) {}
			}

			options.inScaled = false;
			AssetManager assetManager = getApplicationContext().getAssets();
			InputStream istr;

			try {
				istr = assetManager.open(strName);
				btmp = BitmapFactory.decodeStream(istr, null, options);

				istr.close();
			} catch (IOException | OutOfMemoryError ex) {

			}

			PhotoView imageView = (PhotoView) ComponentFactory.create(0, this);
			imageView.setListener(DecorateImageActivity.this, rlcontrol, rltext, rladjust, rlstickercontrol, ivBoder);
			imageView.setImage(btmp);

			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(widthIcon, widthIcon * btmp.getHeight() / btmp.getWidth());
			imageView.setLayoutParams(params);

			imageView.setXY(50, 150);
			flayout.addView(imageView);
			listImage.add(imageView);

			// The tag records which picker the sticker came from, since getPhotoView and
			// removeList search listImage by tag.
			imageView.setTag(kindeffect);

			RemoveBoder();
			// The new sticker becomes the selected one, so the arrow and zoom buttons act on it.
			AddBoder(imageView);

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Couldn't add this sticker, please select other sticker.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Applies the FilterType paired with effect position p; called from
	 * Dobackground.doInBackground.
	 */
	public void Effect2Photo(int p) {
		switchFilterTo(listEffects.get(p).getFtype(), this);

	}

	/**
	 * Undo: removes the newest overlay from flayout and listImage, clearing imageFrame when that
	 * overlay is the frame so the next frame creates a new view. With no overlays left it resets
	 * the GPU filter to NoneFilter; the mirrored bmOut underneath is kept.
	 */
	private void pressBack() {
		if (listImage.size() > 0) {
			flayout.removeView(listImage.get(listImage.size() - 1));
			if (listImage.get(listImage.size() - 1).equals(imageFrame)) {
				listImage.remove(listImage.get(listImage.size() - 1));
				imageFrame = null;
			} else
				listImage.remove(listImage.get(listImage.size() - 1));
		} else {
			switchFilterTo(FilterType.NONE, this);
			Toast.makeText(this, "finish all!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the output image and writes it to the saved folder. The GPU frame, or bmOut when
	 * getCurrent throws, is set as flayout's background so that rlsave's drawing cache holds the
	 * filtered photo with every overlay on top. The file name is the yyyyMMdd date followed by the
	 * epoch milliseconds, with ".jpg". Returns the full path, or an empty string when any step of
	 * the write throws.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImage() {
		Bitmap tmp = null;
		try {
			tmp = mGPUImageView.getCurrent();
		} catch (Exception ex) {
			tmp = bmOut;
		}
		
		flayout.setBackgroundDrawable(new BitmapDrawable(tmp));

		rlsave.setDrawingCacheEnabled(true);
		rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bm = rlsave.getDrawingCache();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDateandTime = sdf.format(new Date());
		String currentSeconds = String.valueOf(System.currentTimeMillis());
		String filename = currentDateandTime + currentSeconds + ".jpg";

		File root = new File(Utils.targetPath);
		if (!root.exists()) {
			root.mkdirs();
		}

		try {

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Compressed into memory first at JPEG quality 100, then written to the file in one
			// call.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(root.getAbsolutePath() + File.separator + filename);
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(bytes.toByteArray());
				fo.flush();
			} finally {
				fo.close();
			}

			try {
				// Registers the file with the media store so galleries list it; a failure there
				// does not fail the save.
				addImageGallery(root.getAbsolutePath() + File.separator + filename);
			} catch (Exception ex) {

			}
			return root.getAbsolutePath() + File.separator + filename;

		} catch (Exception ex) {
			return "";
		} finally {
			// Runs on success and failure alike: caching off, flayout's background removed again,
			// and the captured GPU output recycled; the composite bmOut is kept.
			rlsave.setDrawingCacheEnabled(false);
			
			flayout.setBackgroundDrawable(null);
			 
			if (tmp != null && tmp != bmOut)
				tmp.recycle();
		}
	}

	/**
	 * Inserts a MediaStore row giving the file path and "image/jpeg" type.
	 */
	private void addImageGallery(String url) {
		ContentValues values = new ContentValues();

		values.put(MediaStore.Images.Media.DATA, url);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Same capture as saveImage, but overwrites the working photo path instead of creating a new
	 * file and does not register it with the media store; returns that path, or an empty string on
	 * failure.
	 */
	@SuppressLint("SimpleDateFormat")
	public String saveImageTmp() {
		Bitmap tmp = null;
		try {
			tmp = mGPUImageView.getCurrent();
		} catch (Exception ex) {
			tmp = bmOut;
		}
		
		flayout.setBackgroundDrawable(new BitmapDrawable(tmp));
		rlsave.setDrawingCacheEnabled(true);
		rlsave.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		Bitmap bm = rlsave.getDrawingCache();

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File f = new File(Utils.mOriginalPhotoPath);
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(bytes.toByteArray());
				fo.flush();
			} finally {
				fo.close();
			}

			return Utils.mOriginalPhotoPath;

		} catch (Exception ex) {
			return "";
		} finally {
			rlsave.setDrawingCacheEnabled(false);
			
			flayout.setBackgroundDrawable(null);
			 
			if (tmp != null && tmp != bmOut)
				tmp.recycle();
		}
	}

	/**
	 * Removes from listImage each view whose tag equals tag; views without a tag make getTag()
	 * null, and the resulting exception is caught and the view skipped. Views are not removed from
	 * flayout here.
	 */
	public void removeList(String tag) {
		for (int i = 0; i < listImage.size(); i++) {
			try {
				if (listImage.get(i).getTag().equals(tag))
					listImage.remove(i);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Builds one square swatch per colorList entry, 50dp on a side, with the color string as its
	 * tag. A garbage collection is requested before each one.
	 */
	private void setColor() {
		int swatchSide = Utils.convertDpToPixel(50, this);

		for (String file : colorList) {
			try {
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			} catch (Exception ex) {

			}
			ImageView swatch = new ImageView(this);

			swatch.setBackgroundColor(Color.parseColor(file));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatchSide, swatchSide);
			lp.setMargins(5, 0, 10, 5);

			llcolor.addView(swatch, lp);
			swatch.setTag(file);
			swatch.setPadding(5, 0, 10, 5);
			// Recolors the text overlay: with empty text it deletes the overlay; otherwise the
			// swatch color becomes kindcolor, the font defaults to Sweetness when none is chosen,
			// and the text is rendered and placed exactly as the confirm button does.
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						rltext.setVisibility(View.INVISIBLE);
						if (textContent.isEmpty()) {
							removeList("text");
							Utils.recycleImagesFromView(flayout, "text");
						} else {
							kindcolor = swatch.getTag().toString();

							if (kindfont.equals(""))
								kindfont = "font/Sweetness.ttf";

							Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
							Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);
							PhotoView imageView = getPhotoView("text");
							removeList("text");
							if (imageView == null) {
								imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
								imageView.setListener(DecorateImageActivity.this, rlcontrol, rltext, rladjust, rlstickercontrol, ivBoder);

								if (btmp.getWidth() > widthIcon * 2) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
									imageView.setLayoutParams(params);
								} else {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}

								imageView.setXY(50, 150);

								imageView.setTag("text");

								flayout.addView(imageView);
							} else {
								if (btmp.getWidth() > widthIcon * 2) {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
									imageView.setLayoutParams(params);
								} else {
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
									imageView.setLayoutParams(params);
								}
							}

							imageView.setImage(btmp);
							listImage.add(imageView);
							RemoveBoder();
							AddBoder(imageView);
						}
					} catch (Exception ex) {
						// A bad color string or font asset lands here and shows a toast instead of
						// ending the activity.
						Toast.makeText(getApplicationContext(), "Your device don't support this color", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}

	/**
	 * Adds one sample label per file in the "font" asset folder, showing "text" in that font at
	 * 50sp in white. The tag "font/" + file is the asset path that a tap stores in kindfont.
	 */
	private void setFont() {
		AssetManager am = this.getAssets();
		String[] listFile = null;
		try {
			listFile = am.list("font");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listFile != null) {
			for (String file : listFile) {
				try {
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
				} catch (Exception ex) {

				}
				View view = LayoutInflater.from(llfont.getContext()).inflate(R.layout.textitem, null);
				final TextView tView = (TextView) view.findViewById(R.id.text);

				Typeface tf = Typeface.createFromAsset(this.getAssets(), "font/" + file);
				tView.setTypeface(tf);
				tView.setTextColor(Color.parseColor("#ffffff"));
				tView.setTextSize(50);
				tView.setText("text");
				// The label is taken out of the row it was inflated with, since a view can have
				// only one parent and it is added to llfont by itself.
				ViewGroup parent = (ViewGroup) tView.getParent();
				if (parent != null) {
					parent.removeView(tView);
				}

				tView.setPadding(20, 0, 20, 0);
				tView.setTag("font/" + file);

				llfont.addView(tView);

				// Changes the text font: with empty text it deletes the overlay; otherwise the
				// color defaults to white, kindfont is set from the tag and the text is rendered
				// and placed as the confirm button does.
				tView.setOnClickListener(new View.OnClickListener() {
					@SuppressLint({ "NewApi", "ResourceAsColor" })
					@Override
					public void onClick(View arg0) {
						try {
							rltext.setVisibility(View.INVISIBLE);

							if (textContent.isEmpty()) {
								removeList("text");
								Utils.recycleImagesFromView(flayout, "text");
							} else {
								if (kindcolor.equals(""))
									kindcolor = "#ffffff";
								kindfont = tView.getTag().toString();

								Typeface tf = Typeface.createFromAsset(getAssets(), kindfont);
								Bitmap btmp = Utils.convertStringtoBitmap(textContent, Color.parseColor(kindcolor), tf);
								PhotoView imageView = getPhotoView("text");
								removeList("text");
								if (imageView == null) {
									imageView = (PhotoView) ComponentFactory.create(0, DecorateImageActivity.this);
									imageView.setListener(DecorateImageActivity.this, rlcontrol, rltext, rladjust, rlstickercontrol, ivBoder);

									if (btmp.getWidth() > widthIcon * 2) {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
										imageView.setLayoutParams(params);
									} else {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
										imageView.setLayoutParams(params);
									}

									imageView.setXY(50, 150);

									imageView.setTag("text");

									flayout.addView(imageView);

								} else {
									if (btmp.getWidth() > widthIcon * 2) {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthIcon * 2, widthIcon * 2 * btmp.getHeight() / btmp.getWidth());
										imageView.setLayoutParams(params);
									} else {
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btmp.getWidth(), btmp.getHeight());
										imageView.setLayoutParams(params);
									}
								}

								imageView.setImage(btmp);
								listImage.add(imageView);
								RemoveBoder();
								AddBoder(imageView);

							}
						} catch (Exception ex) {
							Toast.makeText(getApplicationContext(), "Your device don't support this font", Toast.LENGTH_SHORT).show();
						}
					}
				});

			}
		}

	}

	/**
	 * Redraws the mirror layout behind a non-cancelable progress dialog. The dialog is stored in
	 * the shared progressDialog field, the same one SaveImage and Dobackground use.
	 */
	public class DoChangeFilter extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new Dialog(DecorateImageActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception ex) {

			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ChangeColor();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception ex) {

			}

		}
	}

	/**
	 * Applies the effect at posi behind a non-cancelable progress dialog, through Effect2Photo.
	 */
	public class Dobackground extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			try {
				progressDialog = new Dialog(DecorateImageActivity.this);
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.dialog_loading);
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception ex) {

			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Effect2Photo(posi);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception ex) {

			}

		}
	}

	/**
	 * Creates the interstitial ad and requests it; once it loads, the listener shows it at once.
	 * Any exception while setting it up is printed and ignored.
	 */
	public void initAds() {
		try {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);

			// Set the AdListener.
			interstitial.setAdListener(new AdListener() {

				public void onAdLoaded() {
					displayInterstitial();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private InterstitialAd interstitial;

	/**
	 * Called from onAdLoaded; the isLoaded check keeps show from running on an ad that has not
	 * arrived.
	 */
	public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}

	/**
	 * Callback required by PhotoView.OnPhotoListener; nothing happens here when a photo view is
	 * modified.
	 */
	@Override
	public void onModifyPhoto(PhotoView view) {

	}

	/**
	 * Builds listEffects from R.array.effect_array, giving each index a fixed FilterType: 0 NONE,
	 * 1 I_XPROII, 17 I_1977, 18 to 21 VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA and MONOCHROME. Names
	 * past index 21 keep a null type.
	 */
	public void loadListEffects() {

		listEffects = new ArrayList<FilterKind>();
		int i = 0;
		FilterKind fk;

		String[] effectName = getResources().getStringArray(R.array.effect_array);
		for (i = 0; i < effectName.length; i++) {
			fk = new FilterKind();
			fk.setName(effectName[i]);
			if (i == 0)
				fk.setFtype(FilterType.NONE);
			else if (i == 1)
				fk.setFtype(FilterType.I_XPROII);
			else if (i == 2)
				fk.setFtype(FilterType.I_AMARO);
			else if (i == 3)
				fk.setFtype(FilterType.I_BRANNAN);
			else if (i == 4)
				fk.setFtype(FilterType.I_EARLYBIRD);
			else if (i == 5)
				fk.setFtype(FilterType.I_HEFE);
			else if (i == 6)
				fk.setFtype(FilterType.I_HUDSON);
			else if (i == 7)
				fk.setFtype(FilterType.I_INKWELL);
			else if (i == 8)
				fk.setFtype(FilterType.I_LOMO);
			else if (i == 9)
				fk.setFtype(FilterType.I_LORDKELVIN);
			else if (i == 10)
				fk.setFtype(FilterType.I_NASHVILLE);
			else if (i == 11)
				fk.setFtype(FilterType.I_RISE);
			else if (i == 12)
				fk.setFtype(FilterType.I_SIERRA);
			else if (i == 13)
				fk.setFtype(FilterType.I_SUTRO);
			else if (i == 14)
				fk.setFtype(FilterType.I_TOASTER);
			else if (i == 15)
				fk.setFtype(FilterType.I_VALENCIA);
			else if (i == 16)
				fk.setFtype(FilterType.I_WALDEN);
			else if (i == 17)
				fk.setFtype(FilterType.I_1977);
			else if (i == 18)
				fk.setFtype(FilterType.VIGNETTE);
			else if (i == 19)
				fk.setFtype(FilterType.TONE_CURVE);
			else if (i == 20)
				fk.setFtype(FilterType.LOOKUP_AMATORKA);
			else if (i == 21)
				fk.setFtype(FilterType.MONOCHROME);

			listEffects.add(fk);
		}

	}

	/**
	 * Builds a fresh filter for the given type, installs it on the GPU view and requests a render.
	 * Each call replaces the previous filter, so effects never combine; a type with no case leaves
	 * the current one installed.
	 */
	private void switchFilterTo(final FilterType type, Context context) {
		switch (type) {
		case NONE:
			GPUImageFilter mFilter = new NoneFilter();
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;

		case I_1977:
			mFilter = new IF1977Filter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_AMARO:
			mFilter = new IFAmaroFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_BRANNAN:
			mFilter = new IFBrannanFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_EARLYBIRD:
			mFilter = new IFEarlybirdFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_HEFE:
			mFilter = new IFHefeFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_HUDSON:
			mFilter = new IFHudsonFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_INKWELL:
			mFilter = new IFInkwellFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_LOMO:
			mFilter = new IFLomoFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_LORDKELVIN:
			mFilter = new IFLordKelvinFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_NASHVILLE:
			mFilter = new IFNashvilleFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_RISE:
			mFilter = new IFRiseFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_SIERRA:
			mFilter = new IFSierraFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_SUTRO:
			mFilter = new IFSutroFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_TOASTER:
			mFilter = new IFToasterFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_VALENCIA:
			mFilter = new IFValenciaFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_WALDEN:
			mFilter = new IFWaldenFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case I_XPROII:
			mFilter = new IFXprollFilter(context);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case SEPIA:
			mFilter = new GPUImageSepiaFilter();
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case VIGNETTE:
			PointF centerPoint = new PointF();
			centerPoint.x = 0.5f;
			centerPoint.y = 0.5f;
			// Vignette centred at the middle of the image with a black color, starting at 0.3 and
			// ending at 0.75 from the centre.
			mFilter = new GPUImageVignetteFilter(centerPoint, new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case TONE_CURVE:
			GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
			// The tone curve is read from the raw resource tone_cuver_sample.
			toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_cuver_sample));
			mFilter = toneCurveFilter;
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
			// The lookup table image is decoded from the lookup_amatorka drawable on each call.
			amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
			mFilter = amatorka;
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case MONOCHROME:
			// Full intensity monochrome tinted with the RGBA color 0.6, 0.45, 0.3, 1.0.
			mFilter = new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f });

			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case EDGE:
			mFilter = new GPUImageSobelEdgeDetection();
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case GRAYSCALE:
			mFilter = new GPUImageGrayscaleFilter();
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case SHARPEN:
			mFilter = new GPUImageSharpenFilter();
			((GPUImageSharpenFilter) mFilter).setSharpness(4.0f);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case EMBOSS:
			mFilter = new GPUImageEmbossFilter();
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case INVERT:
			mFilter = new GPUImageColorInvertFilter();
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		case SATURATION:
			mFilter = new GPUImageSaturationFilter(0.3f);
			mGPUImageView.setFilter(mFilter);
			mGPUImageView.requestRender();
			break;
		default:
			break;
		}
	}

	/**
	 * Instantiates the blend class through its public no-argument constructor and sets btmp as its
	 * second input. Any failure, such as a class without that constructor, is printed and null is
	 * returned.
	 */
	private GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass, final Bitmap btmp) {
		GPUImageTwoInputFilter filter;
		try {
			filter = filterClass.newInstance();
			filter.setBitmap(btmp);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	/**
	 * Copies R.array.filter_array into filterList, the pool of tints the Mirror methods pick from.
	 */
	public void loadListFilters() {
		filterList = new ArrayList<String>();
		String[] colorName = getResources().getStringArray(R.array.filter_array);
		for (int i = 0; i < colorName.length; i++) {
			filterList.add(colorName[i]);
		}
	}

	/**
	 * Copies R.array.color_array into colorList, the source of the text swatches.
	 */
	public void loadListColors() {
		colorList = new ArrayList<String>();
		String[] colorName = getResources().getStringArray(R.array.color_array);
		for (int i = 0; i < colorName.length; i++) {
			colorList.add(colorName[i]);
		}
	}

	/**
	 * Two-tile left/right layout: the photo on the left, a horizontally flipped copy on the right,
	 * each with a random tint. The source is a central strip half as wide as it is tall, matching
	 * the half-canvas tile: from 1440 x 1080 the strip is x 450 to 990, scaled into the 540 x 1080
	 * left half.
	 */
	private void Mirror1() {
		try {
			// The previous composite is recycled before allocating the new one so two canvas-sized
			// bitmaps are not held at once.
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bmtmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = bmtmp.getHeight() / 2;
			c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(0, 0, Utils.width / 2, Utils.height), paint);
			bmtmp.recycle();

			// In single-color mode the first tint is reused, so both tiles match.
			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, true, false);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bmtmp.getHeight() / 2;
			c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(Utils.width / 2, 0, Utils.width, Utils.height), paint);
			bmtmp.recycle();

			// The new composite replaces the GPU view's image; the current filter stays installed
			// and is applied to it.
			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			// This method can run inside DoChangeFilter.doInBackground, so the failure toast is
			// posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Same strips as Mirror1 with the sides swapped: the photo goes on the right and the
	 * horizontally flipped copy on the left.
	 */
	private void Mirror2() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bttmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = bttmp.getHeight() / 2;
			c.drawBitmap(bttmp, new Rect((bttmp.getWidth() - wtmp) / 2, 0, (bttmp.getWidth() - wtmp) / 2 + wtmp, bttmp.getHeight()), new Rect(Utils.width / 2, 0, Utils.width, Utils.height), paint);
			bttmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bttmp = BitmapProcessing.flip(bmOriginal, true, false);
			bttmp = BitmapProcessing.overlaybitmap(bttmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bttmp.getHeight() / 2;
			c.drawBitmap(bttmp, new Rect((bttmp.getWidth() - wtmp) / 2, 0, (bttmp.getWidth() - wtmp) / 2 + wtmp, bttmp.getHeight()), new Rect(0, 0, Utils.width / 2, Utils.height), paint);
			bttmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Top/bottom layout: the photo on top and a vertically flipped copy below. The source is a
	 * central band half as tall as it is wide: from 1080 x 1440 the band is y 450 to 990, scaled
	 * into the 1080 x 540 top half.
	 */
	private void Mirror3() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bttmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, 0, Utils.width, Utils.height / 2), paint);
			bttmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bttmp = BitmapProcessing.flip(bmOriginal, false, true);
			bttmp = BitmapProcessing.overlaybitmap(bttmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, Utils.height / 2, Utils.width, Utils.height), paint);
			bttmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Same bands as Mirror3 with the halves swapped: the photo below and the vertically flipped
	 * copy on top.
	 */
	private void Mirror4() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bttmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, Utils.height / 2, Utils.width, Utils.height), paint);
			bttmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bttmp = BitmapProcessing.flip(bmOriginal, false, true);
			bttmp = BitmapProcessing.overlaybitmap(bttmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, 0, Utils.width, Utils.height / 2), paint);
			bttmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Top/bottom layout where the bottom tile is tinted and then flipped horizontally, and the top
	 * tile is flipped vertically and then tinted.
	 */
	private void Mirror5() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bttmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			bttmp = BitmapProcessing.flip(bttmp, true, false);
			int wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, Utils.height / 2, Utils.width, Utils.height), paint);
			bttmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bttmp = BitmapProcessing.flip(bmOriginal, false, true);
			bttmp = BitmapProcessing.overlaybitmap(bttmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, 0, Utils.width, Utils.height / 2), paint);
			bttmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Top/bottom layout: the photo below, and above it a copy flipped both ways, which is the
	 * photo turned half a turn.
	 */
	private void Mirror6() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bttmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, Utils.height / 2, Utils.width, Utils.height), paint);
			bttmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bttmp = BitmapProcessing.flip(bmOriginal, true, true);
			bttmp = BitmapProcessing.overlaybitmap(bttmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bttmp.getWidth() / 2;
			c.drawBitmap(bttmp, new Rect(0, (bttmp.getHeight() - wtmp) / 2, bttmp.getWidth(), (bttmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, 0, Utils.width, Utils.height / 2), paint);
			bttmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Left/right layout: the right tile is tinted and then flipped vertically, the left tile is
	 * flipped horizontally; both use central strips half as wide as they are tall.
	 */
	private void Mirror7() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bttmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			bttmp = BitmapProcessing.flip(bttmp, false, true);
			int wtmp = bttmp.getHeight() / 2;
			c.drawBitmap(bttmp, new Rect((bttmp.getWidth() - wtmp) / 2, 0, (bttmp.getWidth() - wtmp) / 2 + wtmp, bttmp.getHeight()), new Rect(Utils.width / 2, 0, Utils.width, Utils.height), paint);
			bttmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bttmp = BitmapProcessing.flip(bmOriginal, true, false);
			bttmp = BitmapProcessing.overlaybitmap(bttmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bttmp.getHeight() / 2;
			c.drawBitmap(bttmp, new Rect((bttmp.getWidth() - wtmp) / 2, 0, (bttmp.getWidth() - wtmp) / 2 + wtmp, bttmp.getHeight()), new Rect(0, 0, Utils.width / 2, Utils.height), paint);
			bttmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Left/right layout: a vertically flipped copy on the left and a horizontally flipped copy on
	 * the right.
	 */
	private void Mirror8() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bmtmp = BitmapProcessing.flip(BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false), false, true);

			int wtmp = bmtmp.getHeight() / 2;
			c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(0, 0, Utils.width / 2, Utils.height), paint);
			bmtmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());

			bmtmp = BitmapProcessing.flip(bmOriginal, true, false);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);
			wtmp = bmtmp.getHeight() / 2;
			c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(Utils.width / 2, 0, Utils.width, Utils.height), paint);
			bmtmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Four-quadrant layout: the photo top-left, flipped horizontally top-right, flipped vertically
	 * bottom-left and flipped both ways bottom-right. Each tile is the central square of the side
	 * that is shorter, so from 1440 x 1080 the square x 180 to 1260 is scaled into a 540 x 540
	 * quadrant. With isMulti each quadrant gets its own tint.
	 */
	private void Mirror9() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bmtmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = 0;
			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(0, 0, Utils.width / 2, Utils.height / 2), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, 0, Utils.width / 2, Utils.height / 2), paint);

			}
			bmtmp.recycle();
			// The tint is redrawn before each of the three remaining quadrants only in multi-color
			// mode.
			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, true, false);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);
			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(Utils.width / 2, 0, Utils.width, Utils.height / 2), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(Utils.width / 2, 0, Utils.width, Utils.height / 2), paint);

			}

			bmtmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, false, true);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);
			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(0, Utils.height / 2, Utils.width / 2, Utils.height), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, Utils.height / 2, Utils.width / 2, Utils.height), paint);

			}

			bmtmp.recycle();
			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, true, true);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);

			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(Utils.width / 2, Utils.height / 2, Utils.width, Utils.height), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(Utils.width / 2, Utils.height / 2, Utils.width, Utils.height), paint);

			}

			bmtmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Four-quadrant layout like Mirror9 with the columns swapped: the photo top-right, flipped
	 * horizontally top-left, flipped vertically bottom-right and flipped both ways bottom-left.
	 */
	private void Mirror10() {
		try {
			if (bmOut != null) {
				bmOut.recycle();
				bmOut = null;
			}
			bmOut = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmOut);
			Random r = new Random();
			int iran = r.nextInt(filterList.size());

			Bitmap bmtmp = BitmapProcessing.overlaybitmap(bmOriginal, Color.parseColor(filterList.get(iran)), 100, false);
			int wtmp = 0;

			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(Utils.width / 2, 0, Utils.width, Utils.height / 2), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(Utils.width / 2, 0, Utils.width, Utils.height / 2), paint);

			}
			bmtmp.recycle();
			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, true, false);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);

			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(0, 0, Utils.width / 2, Utils.height / 2), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, 0, Utils.width / 2, Utils.height / 2), paint);
			}

			bmtmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, false, true);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);

			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(Utils.width / 2, Utils.height / 2, Utils.width, Utils.height), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(Utils.width / 2, Utils.height / 2, Utils.width, Utils.height), paint);
			}
			bmtmp.recycle();

			if (isMulti)
				iran = r.nextInt(filterList.size());
			bmtmp = BitmapProcessing.flip(bmOriginal, true, true);
			bmtmp = BitmapProcessing.overlaybitmap(bmtmp, Color.parseColor(filterList.get(iran)), 100, false);
			if (bmtmp.getWidth() > bmtmp.getHeight()) {
				wtmp = bmtmp.getHeight();
				c.drawBitmap(bmtmp, new Rect((bmtmp.getWidth() - wtmp) / 2, 0, (bmtmp.getWidth() - wtmp) / 2 + wtmp, bmtmp.getHeight()), new Rect(0, Utils.height / 2, Utils.width / 2, Utils.height), paint);
			} else {
				wtmp = bmtmp.getWidth();
				c.drawBitmap(bmtmp, new Rect(0, (bmtmp.getHeight() - wtmp) / 2, wtmp, (bmtmp.getHeight() - wtmp) / 2 + wtmp), new Rect(0, Utils.height / 2, Utils.width / 2, Utils.height), paint);
			}
			bmtmp.recycle();

			mGPUImageView.setBackgroundColor(Color.parseColor("#00464646"));
			mGPUImageView.EmptyBitmap();
			mGPUImageView.setImage(bmOut);

		} catch (Exception ex) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		} catch (OutOfMemoryError oom) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Couldn't make mirror for this photo, It's too large.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Loads the banner ad into the adView of the layout; if the view is missing or loading throws,
	 * the screen carries on without it.
	 */
	private void bannerAds() {
		try {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the first listImage entry whose tag equals tag, or null. Entries without a tag, or a
	 * matching entry that is not a PhotoView, throw inside the loop; the exception is caught and
	 * the search moves on.
	 */
	public PhotoView getPhotoView(String tag) {
		PhotoView pv = null;
		for (int i = 0; i < listImage.size(); i++) {
			try {
				if (listImage.get(i).getTag().equals(tag)) {
					pv = (PhotoView) listImage.get(i);
					break;
				}
			} catch (Exception ex) {

			}
		}
		return pv;
	}

	/**
	 * Deselects everything by removing all children of every PhotoView in flayout; since ivBoder
	 * is their only added child, afterwards no PhotoView passes the getChildCount() test the
	 * control buttons use.
	 */
	public void RemoveBoder() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView)
					((PhotoView) flayout.getChildAt(i)).removeAllViews();
			} catch (Exception ex) {

			}
		}

	}

	/**
	 * Attaches the shared border. A view can have only one parent, so RemoveBoder must run first
	 * or addView throws when the border is still on another sticker.
	 */
	public void AddBoder(PhotoView view) {
		view.addView(ivBoder);
	}

	/**
	 * Turns the selected sticker by -10 through RotateView; with nothing selected nothing happens.
	 */
	public void RotateLeftSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).RotateView(-10f);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Turns the selected sticker by 10 through RotateView.
	 */
	public void RotateRightSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).RotateView(10f);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Grows the selected sticker by a step of 0.1 through ZoomView.
	 */
	public void ZoomInSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).ZoomView(0.1f);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Shrinks the selected sticker by a step of 0.1 through ZoomView.
	 */
	public void ZoomOutSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).ZoomView(-0.1f);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Moves the selected sticker 10 pixels left.
	 */
	public void MoveLeftSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).MoveViewHorizontal(-10);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Moves the selected sticker 10 pixels right.
	 */
	public void MoveRightSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).MoveViewHorizontal(10);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Moves the selected sticker 10 pixels up.
	 */
	public void MoveUpSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).MoveViewVertical(-10);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Moves the selected sticker 10 pixels down.
	 */
	public void MoveDownSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					((PhotoView) flayout.getChildAt(i)).MoveViewVertical(10);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Deletes the selected sticker: its border is detached, and it is taken out of flayout and
	 * listImage so the undo button no longer sees it; the control panel is hidden.
	 */
	public void DeleteSticker() {
		for (int i = 0; i < flayout.getChildCount(); i++) {
			try {
				if (flayout.getChildAt(i) instanceof PhotoView && ((PhotoView) flayout.getChildAt(i)).getChildCount() != 0) {
					rlstickercontrol.setVisibility(View.GONE);
					PhotoView pv = ((PhotoView) flayout.getChildAt(i));
					pv.removeAllViews();
					flayout.removeView(pv);
					listImage.remove(pv);
					break;
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Same exit rule as the home button: with unsaved edits it asks whether to save first,
	 * otherwise it finishes; any exception also finishes.
	 */
	@Override
	public void onBackPressed() {

		try {
			if (isEdit) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							isEdit = false; // just then there is an action, it
											// will be true
							RemoveBoder();
							rlcontrol.setVisibility(View.GONE);
							rltext.setVisibility(View.GONE);
							rlstickercontrol.setVisibility(View.GONE);

							new SaveImage().execute();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							finish();
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(DecorateImageActivity.this);
				builder.setMessage("Do you want to save photo before exit collage?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
			} else
				finish();
		} catch (Exception ex) {
			finish();
		}

	}

}
