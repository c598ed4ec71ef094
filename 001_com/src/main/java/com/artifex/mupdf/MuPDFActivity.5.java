package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.VideoPlayer;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity {

	public MuPDFCore core;
	private String pdfTitle;

	private MagzterTextViewFlamaSemicondensedLight mFilenameView;

	private int mCurrentDisplayingPage = 0;
	private View mButtonsView;
	private boolean mButtonsVisible;
	private Gallery mthumbnailGallery;

	/** Path to the file to load */
	public String path;
	/** Screen orientation */
	public int screenOrientation;
	public boolean isEasyMode;
	/** Magazine's Screen Type */
	private String screenType;
	private String isRightLeft = "0";
	public int pageno;
	/** Id of the magazine */
	public String magazineId;
	/** Id of the edition */
	public String editionId;
	public boolean isPreview = true;
	public String[] previewPageNumbers = null;
	public int addPagesCount = 0;
	private int lastDisplayedPage;

	private String user;

	private int currentInteractivePageCount;
	private LinearLayout shareLayout;
	private String urlfromnative;

	private ReaderView mDocView;
	private String issei = "";
	private String seiPassword = "";
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	SparseArray<MagFlyLinks[]> magfly = new SparseArray<MagFlyLinks[]>();
	public boolean isMagFly = false;
	private MagFlyLinks[] magflyLinks, magflyLinksLeft;
	private int magPage;
	public boolean isThumbClicked;
	private MuPDFPageAdapter pdfAdapter;
	MuPDFPageView pageView;
	int pgno;

	public Button mInteractiveButton;

	@SuppressLint("DefaultLocale")
	public void createUI(Bundle savedInstanceState) {

		// The core is opened here only for an ACTION_VIEW intent and only once. The path is passed
		// with a trailing slash.
		if (issei.equals("1") && core == null) {
			Intent intent = getIntent();

			if (core == null) {
				if (Intent.ACTION_VIEW.equals(intent.getAction())) {
					core = openFile(path + "/", seiPassword, 1, screenType, isRightLeft, addPagesCount);
				}
			}
		}

		if (core != null) {
			mDocView = new ReaderView(this) {
				float x, y, xa, ya, pdfWidth, pdfHeight;
				// This shadows the activity's pgno field, so page lookups in tap handling never
				// change that field.
				private int pgno;
				private int htmlCount;

				@Override
				public boolean onSingleTapUp(MotionEvent e) {

					if (mDocView.getDisplayedView() instanceof PageView) {
						pageView = (MuPDFPageView) mDocView.getDisplayedView();
						String[] link = null;

						// A spread shows two pages, except view 0, which holds the single first
						// page. So view n > 0 maps to page 2n-1 minus adPageCount(): with no ad
						// pages, view 3 starts at page 5.
						if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
								|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
							pgno = mDocView.getDisplayedViewIndex();
						else if (mDocView.getDisplayedViewIndex() == 0)
							pgno = mDocView.getDisplayedViewIndex() * 2;
						else
							pgno = (mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount();

						// pageno changes only on "pdf" pages. On other page types it keeps the
						// value from the last pdf page tapped.
						if (pagesList.get(pgno).getType().equals("pdf"))
							pageno = Integer.parseInt(pagesList.get(pgno).getTitle());

						Log.v("tag", mDocView.getDisplayedViewIndex() + "," + pageno);

						if (isMagFly) {
							if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
									|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
								if (magfly.size() > 0) {
									magflyLinks = magfly.get(pageno);
									if (magflyLinks != null && magflyLinks.length > 0) {
										pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
										pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
									}
								}

								if (ReaderView.mScale == 1.0f) {
									x = e.getRawX();
									y = e.getRawY() - pageView.getTop();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									// This scales view pixels to PDF units. Example: pdfWidth 612,
									// mSize.x 1224, x 600 gives xa 300.
									xa = (pdfWidth / pageView.mSize.x) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								} else {
									x = e.getX() - pageView.getLeft();
									y = e.getY() - pageView.getTop();

									x = x / pageView.getScaleX();
									y = y / pageView.getScaleY();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / pageView.mSize.x) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								}

								if (magflyLinks != null)
									magflyOnSingleTap(magflyLinks, xa, ya);
							} else {
								// The left page of a spread is pageno and the right page is pageno
								// + 1. Each page gets half of mSize.x, so with mSize.x 1600 and
								// pdfWidth 600 the factor is 0.75.
								magPage = pageno;

								if (magfly.size() > 0) {
									magflyLinksLeft = magfly.get(magPage);
									magflyLinks = magfly.get(magPage + 1);

									if (magflyLinksLeft != null && magflyLinksLeft.length > 0) {
										pdfWidth = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfWidth());
										pdfHeight = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfHeight());
									}
								}

								if (ReaderView.mScale == 1.0f) {
									x = e.getRawX() - pageView.getLeft();
									y = e.getRawY() - pageView.getTop();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								} else {
									x = e.getX() - pageView.getLeft();
									y = e.getY() - pageView.getTop();

									x = x / pageView.getScaleX();
									y = y / pageView.getScaleY();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								}

								if (magflyLinksLeft != null)
									magflyOnSingleTap(magflyLinksLeft, xa, ya);

								// The page size is reloaded from the right page's links. If that
								// page has none, the left page's size is reused.
								if (magflyLinks != null && magflyLinks.length > 0) {
									pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
									pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
								}

								// On the right page, x is measured from the middle of the spread,
								// not from its left edge.
								int leftMar = pageView.mSize.x / 2;

								if (ReaderView.mScale == 1.0f) {
									x = (e.getRawX() / ReaderView.mScale) - (pageView.getLeft() + leftMar);
									y = (e.getRawY() - pageView.getTop()) / ReaderView.mScale;
								
									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								} else {
									int leftMargin = pageView.getLeft() + pageView.getWidth() / 2;

									x = (e.getRawX() - leftMargin) / ReaderView.mScale;
									y = (e.getRawY() - pageView.getTop()) / ReaderView.mScale;

									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								}

								if (magflyLinks != null)
									magflyOnSingleTap(magflyLinks, xa, ya);
							}
						}
						
						if (pageView != null) {
							// This is reset on every tap, so a tap that hits no link never reopens
							// the previous link.
							urlfromnative = "";
							link = pageView.hitLinkPage(e.getX(), e.getY());
							if (link != null && link.length > 0)
								urlfromnative = link[0];
						}

						if (!urlfromnative.equalsIgnoreCase("")) {

							if (urlfromnative.startsWith("MEDIA:")) {
								String path;
								final String videoUrl;
								videoUrl = urlfromnative;
								// The file name is everything after the first colon:
								// "MEDIA:clip.mp4" gives "clip.mp4".
								String mTempFileName = videoUrl.substring(videoUrl.indexOf(':') + 1, videoUrl.length());

								// Names whose canonical path falls outside the edition folder are
								// ignored, and the tap gets the default handling.
								if (!isInsideFolder(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/"
										+ magazineId + "/" + editionId + "/", mTempFileName))
									return super.onSingleTapUp(e);

								File file = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/"
										+ magazineId + "/" + editionId + "/" + mTempFileName);
								// A file already on disk is reused. Otherwise the stream is
								// written out, using link[1] as its number, so link[1] must parse
								// as an int.
								if (file.exists())
									path = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId
											+ "/" + editionId + "/" + mTempFileName;
								else
									path = core.writeMediaStream(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId
											+ "/" + magazineId + "/" + editionId + "/", mTempFileName,
											Integer.parseInt(link[1]));

								eventArrayList(urlfromnative, path, false);

								Intent videointent = new Intent(MuPDFActivity.this, VideoPlayer.class);
								videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								videointent.putExtra("path", path);
								videointent.putExtra("duration", 0);
								videointent.putExtra("source", 0);
								startActivityForResult(videointent, 160);

							} else if (urlfromnative.startsWith("https://") || urlfromnative.startsWith("http://")
									|| urlfromnative.startsWith("www") || urlfromnative.startsWith("Http://")
									|| urlfromnative.startsWith("Https://")) {
								// A bare "www" host gets an http scheme, and a capitalised scheme
								// is lowercased.
								if (urlfromnative.startsWith("www"))
									urlfromnative = "http://" + urlfromnative;
								else if (urlfromnative.startsWith("Http://") || urlfromnative.startsWith("Https://"))
									urlfromnative = urlfromnative.replace("Http", "http");

								eventArrayList(urlfromnative, link[1], false);

								Intent i = new Intent(MuPDFActivity.this, WebPageActivity.class);
								i.putExtra("url", urlfromnative);
								startActivity(i);

								overridePendingTransition(com.google.ads.conversiontracking.R.id.intent_data,
										com.google.ads.conversiontracking.R.id.intent_data);

							} else if (urlfromnative.startsWith("pageto") || urlfromnative.startsWith("mailto")
									|| isMailId(urlfromnative)) {

								String[] interLinkStrings = urlfromnative.split(":");
								// A bare mail id has no "scheme:" prefix
								String linkTarget = interLinkStrings.length > 1 ? interLinkStrings[1] : urlfromnative;

								/*
								 * If the Internal link is Mail Id. Else
								 * redirecting to the desired page
								 */

								if (isMailId(linkTarget)) {
									eventArrayList(urlfromnative, link[1], false);
									initShareItent(linkTarget);
								} else {
									try {

										isThumbClicked = true;

										htmlCount = 0;
										// A non-numeric target throws here and is only logged
										// below.
										int mSetPageNumber = Integer.parseInt(linkTarget);

										if (addPagesCount == 0)
											htmlCount = 0;
										else {
											// Interactive pages (empty device path) before the
											// target take view slots of their own, so they are
											// counted and added to the index.
											for (int i = 0; i < mSetPageNumber && i < pagesList.size(); i++)
												if (pagesList.get(i).getDevicePath().equals(""))
													htmlCount++;
										}

										// Portrait turns the 1-based page into a 0-based view.
										// Landscape turns it into a spread: page 12 gives spread
										// 6, and page 1 gives spread 0.
										if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
												|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
											mSetPageNumber -= 1;
										else
											mSetPageNumber = mSetPageNumber / 2;

										eventArrayList(urlfromnative, htmlCount + mSetPageNumber + "", false);

										mDocView.setDisplayedViewIndex(htmlCount + mSetPageNumber);
										mthumbnailGallery.setSelection(mDocView.getDisplayedViewIndex() + htmlCount);

									} catch (NumberFormatException e1) {
										MException.logException(e1);
									}
								}
							}

						} else {
							if (!mButtonsVisible)
								showButtons();
							else
								hideButtons();
						}
					}

					return super.onSingleTapUp(e);
				}

				private boolean isInsideFolder(String folder, String name) {
					try {
						String base = new File(folder).getCanonicalPath();
						String target = new File(folder, name).getCanonicalPath();
						// The separator is required so that a sibling folder sharing the prefix
						// ("123" against "1234") fails, and so does the folder itself. An
						// IOException counts as outside.
						return target.startsWith(base + File.separator);
					} catch (IOException ex) {
						return false;
					}
				}

				private boolean isMailId(String str) {
					// The part after "@" needs at least one dotted label and a final label of two
					// or more word characters.
					final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
					Boolean b = str.matches(EMAIL_REGEX);
					return b;
				}

				@SuppressLint("DefaultLocale")
				private void initShareItent(String mailAdress) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("plain/text");
					boolean found = false;

					// gets the list of activities that can handle the intent.
					List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

					// Only apps whose package or class name contains "mail" are used, and the
					// first match wins. If there is no match, nothing is started.
					if (!resInfo.isEmpty()) {
						for (ResolveInfo info : resInfo) {
							if (info.activityInfo.packageName.toLowerCase().contains("mail")
									|| info.activityInfo.name.toLowerCase().contains("mail")) {
								share.putExtra(Intent.EXTRA_EMAIL, new String[] { mailAdress });
								share.setPackage(info.activityInfo.packageName);
								found = true;
								break;
							}
						}
						if (!found)
							return;

						startActivity(Intent.createChooser(share, "Select"));
					}
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				@Override
				public boolean onScaleBegin(ScaleGestureDetector d) {
					return super.onScaleBegin(d);
				}

				@Override
				protected void onChildSetup(int i, View v) {
					if (v instanceof PageView) {
					}
				}

				@SuppressLint("NewApi")
				@Override
				protected void onMoveToChild(int i) {
					if (core != null) {

						mDocView.resetupChildren();

						updatePageNumView(i);

						mCurrentDisplayingPage = i;

						shareLayout.setVisibility(View.GONE);

						try {
							// View.setTop exists only from API 11, hence the version check. Any
							// failure is logged and ignored.
							if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode
									&& Build.VERSION.SDK_INT >= 11) {
								mDocView.getDisplayedView().setTop(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
					}
				}

				@Override
				protected void onSettle(View v) {
					if (v instanceof PageView) {

						if (isMagFly) {
							if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
									|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
								((PageView) v).updateGallery();
							else
								((PageView) v).updateGalleryLandScape();
						}

						// when layer canvas is not zoomed
						if (mScale == MIN_SCALE
								|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode) && ReaderView.mScale < MIN_SCALE + 0.05)) {
							{
								((PageView) v).update();
								if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)
									((PageView) v).addHq(false);
							}

							// In landscape easy mode, a scale within 0.05 of the minimum still
							// counts as unzoomed.
							checkbookmark();
							mInteractiveButton.setVisibility(View.GONE);
						} else {
							((PageView) v).addHq(false);
							// A zoomed page only refreshes its high-quality patch. Returning here
							// skips the thumbnail sync.
							return;
						}

					} else {
						// Web pages always settle at scale 1.
						mScale = 1f;
						((WebPageView) v).settled();
						checkbookmark();
						if (!mButtonsVisible)
							mInteractiveButton.setBackgroundResource(R.drawable.show);
						else
							mInteractiveButton.setBackgroundResource(R.drawable.hide);

						mInteractiveButton.setVisibility(View.VISIBLE);
					}

					if (mButtonsVisible) {

						setSelectedPositionThumb();

					}
				}

				@Override
				protected void onUnsettle(View v) {
					if (v instanceof PageView)
						((PageView) v).removeHq();
				}

				@Override
				protected void onNotInUse(View v) {
					// Any child that is not a PageView is treated as a WebPageView.
					if (v instanceof PageView)
						((PageView) v).releaseResources();
					else
						((WebPageView) v).setPage("0");
				}
			};

			pdfAdapter = new MuPDFPageAdapter(this, core, path, pagesList, addPagesCount, screenType, isRightLeft);

			mDocView.setAdapter(pdfAdapter);

			// These scale fields are static, so they are set before the first page is shown.
			ReaderView.MIN_SCALE = 1.0f;
			ReaderView.mScale = 1.0f;
			makeButtonsView();

			// Report the title of the document.
			mFilenameView.setText(pdfTitle);

			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

			// Keys are per magazine and edition. Defaulting to the current orientation makes a
			// first open count as unchanged.
			int lastSavedOrientation = prefs.getInt("currentOrientation" + magazineId + editionId, screenOrientation);
			if (addPagesCount == 0)
				currentInteractivePageCount = 0;
			else {
				// A saved landscape spread s maps back to page 2s-1 (s = 4 gives 7). The previous
				// ad page count is added before counting interactive pages.
				int previousAddPageCount = prefs.getInt("currentAddPageCount", 0), i1 = 0;
				if (lastSavedOrientation == Configuration.ORIENTATION_PORTRAIT)
					i1 = prefs.getInt("page" + magazineId + editionId, 0);
				else
					i1 = (prefs.getInt("page" + magazineId + editionId, 0) * 2) - 1;

				for (int i = 0; i < (i1 + previousAddPageCount) && i < pagesList.size(); i++) {
					if (pagesList.get(i).getDevicePath().equals(""))
						currentInteractivePageCount++;
				}
			}

			// Layout params take pixels, so 180 is not density-scaled.
			if (screenType.equals("1") && screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				mFilenameView.getLayoutParams().width = 180;

			if (user.equalsIgnoreCase("bookmark")) {
				// The bookmark's "page" extra is 1-based. A missing or non-numeric value throws
				// here.
				lastDisplayedPage = Integer.parseInt(getIntent().getStringExtra("page")) - 1;

				if (isPreview) {
					// In preview, the real page is replaced by its position in previewPageNumbers.
					// If it is not listed, the real index stays, and the array must be non-null.
					for (int i = 0; i < previewPageNumbers.length; i++) {
						if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i]) - 1)) {
							lastDisplayedPage = i;
							break;
						}
					}
				}

				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					mDocView.setDisplayedViewIndex(lastDisplayedPage + currentInteractivePageCount);
				} else {
					// Page 0 gives spread 0, pages 1–2 give spread 1 and pages 3–4 give spread 2.
					// This matches the tap mapping above.
					if (lastDisplayedPage % 2 == 0) {
						mDocView.setDisplayedViewIndex(lastDisplayedPage / 2 + currentInteractivePageCount);
					} else
						mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + 1 + currentInteractivePageCount);

				}

			} else if (isRightLeft.equals("0")) {
				// The saved page is only used when the edition's first page file exists
				File clearFile = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId
						+ "/" + editionId + "/" + "0" + ".pdf");
				// The saved page is only trusted when the edition's first page file exists.
				if (clearFile.exists())
					lastDisplayedPage = prefs.getInt("page" + magazineId + editionId, 0);
				else
					lastDisplayedPage = 0;

				if (prefs.getBoolean("isConfigChanged", false) || lastSavedOrientation != screenOrientation) {

					if (prefs.getBoolean("isConfigChanged", false) || !isPreview) {

						if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
							// A saved spread s becomes its left page 2s-1 in portrait: s = 3 gives
							// 5.
							mDocView.setDisplayedViewIndex(((lastDisplayedPage * 2) - 1) + currentInteractivePageCount);
						} else {
							if (lastDisplayedPage % 2 == 0)
								mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + currentInteractivePageCount);
							else
								mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + 1 + currentInteractivePageCount);
						}
					} else {
						mDocView.setDisplayedViewIndex(0);
					}
				} else {
					// With orientation unchanged, a preview always opens at the first view.
					if (isPreview)
						mDocView.setDisplayedViewIndex(0);
					else
						mDocView.setDisplayedViewIndex(lastDisplayedPage + currentInteractivePageCount);
				}
			} else {
				// Values of isRightLeft other than "0" open the book at its last page or spread.
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					mDocView.setDisplayedViewIndex(pagesList.size() - 1);
				} else {
					mDocView.setDisplayedViewIndex((pagesList.size() / 2) + 1);
				}
			}

			// The toolbar is shown unless the saved state marks it hidden.
			if (savedInstanceState == null || !savedInstanceState.getBoolean("ButtonsHidden", false))
				showButtons();

			// RelativeLayout for main content.
			RelativeLayout mainLayout = new RelativeLayout(this);
			mainLayout.setBackgroundResource(R.drawable.tiled_background);
			mainLayout.addView(mDocView);

			// Added after the document view so the buttons draw on top of it.
			mainLayout.addView(mButtonsView);

			setContentView(mainLayout);

		}
	}

}
