/*
 * Exercises, one at a time, the view classes and helpers the screens and dialogs are built from:
 * animations that load and save, cloning, layouts built from JSON, drawing, text wrapping,
 * background redraws, parsing of server text and random numbers. Tests that need the game's files
 * launch it first; the rest run on their own.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import app.logic.screen.GameHost;
import app.util.ShowUtil;
import app.util.T;

import com.ralrilia.editor.ani.AniObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

/** The views, layouts and helpers that the screens and dialogs rest on. */
public class ViewsTest extends GameHost {

	@Test
	public void theReadyGoAnimationLoadsByNameKeepsKeyFrameRotationsAndWaitsForItsFirstFrame()
			throws Exception {
		launch();
		AniView go = new AniView();
		// An empty list loads first, then the named file replaces it.
		go.setContent(new JSONObject("{\"list\":[]}"));
		go.makeView();
		go.setContent("go.ani");
		go.makeView();
		assertEquals(1, go.getAniObjects().size());
		AniObject saved = go.getAniObjects().get(0);
		// The rotation of a key frame must survive saving to JSON and loading back.
		saved.getFrames().get(1).rotate = 30;
		JSONObject json = saved.toJSONObject();
		// The entry now starts at frame 2, so at frame 1 there is nothing to show yet.
		json.getJSONArray("list").getJSONObject(0).put("index", 2);
		AniObject loaded = new AniObject(go);
		loaded.readJSONObject(json);
		assertEquals(30, loaded.getFrames().get(1).rotate);
		loaded.setCurrentFrameIndex(1);
		assertNull(loaded.getAniFrame());
	}

	@Test
	public void clonesKeepTheirLookPlaceAndKind() {
		ButtonView button = new ButtonView();
		button.alpha = 50;
		button.rotate = 90;
		button.bolMirroX = true;
		button.bolUseContainer = true;
		button.containerWidth = 200;
		button.bolXCenter = true;
		ButtonView buttonCopy = button.clone();
		assertEquals(50, buttonCopy.alpha);
		assertEquals(90, buttonCopy.rotate);
		assertTrue(buttonCopy.bolMirroX);
		assertTrue(buttonCopy.bolUseContainer && buttonCopy.bolXCenter);
		assertEquals(200, buttonCopy.containerWidth);
		TextBox box = new TextBox();
		box.lineOffset = 4;
		TextView boxCopy = box.clone();
		assertTrue(boxCopy instanceof TextBox);
		assertEquals(4, ((TextBox) boxCopy).lineOffset);
		// The copied box is its own touch listener, not the original's.
		assertSame(boxCopy, boxCopy.touchListener);
		assertTrue(boxCopy.bolTouchable);
	}

	@Test
	public void aLayoutSkipsAnEntryWhoseTypeHasNoView() throws Exception {
		List<ShowObject> views = ShowUtil.makeViews(new JSONObject(
				"{\"list\":[{\"t\":6},{\"t\":1,\"x\":5,\"y\":6,\"img\":\"go.png\"}]}"));
		assertEquals(1, views.size());
		assertTrue(views.get(0) instanceof ImageView);
	}

	@Test
	public void aRectangleFillsItsSizeAndTextWrapsAtTheSizeItIsGiven() {
		ImageImpl img = new ImageImpl(100, 100, true);
		GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(img);
		RectView rect = new RectView();
		rect.setXY(40, 40);
		rect.setWidth(20);
		rect.setHeight(20);
		// A color given without alpha is drawn fully opaque.
		rect.fillColor = 0xff0000;
		rect.show(gw);
		assertEquals(0xffff0000, img.getImage().getPixel(50, 50));
		CanvasImpl.setFontSize(gw, 10);
		Paint large = new Paint(gw.getPaint());
		large.setTextSize(40);
		// The font is set to 10, but the wrap is asked for size 40 at width 60, so each line must
		// measure at most 60 at size 40.
		List<String> lines = Platform.splitLinesVector(gw, "WWWWWWWWWW", 60, 40);
		for (String line : lines) {
			assertTrue(line, large.measureText(line) <= 60);
		}
	}

	@Test
	public void aBackgroundRebuildAsksForARedraw() {
		launch();
		ShowUtil.bolNeedRefreshUI = false;
		ShowUtil.invalidateInThread(game().getUiView().findShowObject("score"));
		// The flag is raised asynchronously, so it is waited for rather than read at once.
		waitFor("the redraw request", () -> ShowUtil.bolNeedRefreshUI);
	}

	@Test
	public void serverTextWithASegmentLackingItsEqualsSignIsRejectedAndRandomNumbersDiffer() {
		// A segment without an equals sign makes the whole text rejected with null.
		assertNull(T.slipAnd("a&b=c"));
		assertEquals("c", T.slipAnd("a=1&b=c").get("b"));
		Set<Integer> drawn = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			// Twenty draws below one million should not all be equal.
			drawn.add(T.GetRandomInt(1000000));
		}
		assertTrue(drawn.size() > 1);
	}
}
