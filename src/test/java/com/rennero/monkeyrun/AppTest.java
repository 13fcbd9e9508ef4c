package com.rennero.monkeyrun;

import static org.junit.Assert.assertNotNull;

import com.rennero.monkeyrun.ui.BeginScreen;
import com.rennero.monkeyrun.ui.StarterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void beginScreenShowsTheStartLayout() {
		BeginScreen screen = Robolectric.setupActivity(BeginScreen.class);
		assertNotNull((StarterView) screen.findViewById(R.id.starterlayout));
	}
}
