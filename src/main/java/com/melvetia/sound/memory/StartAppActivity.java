package com.melvetia.sound.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.melvetia.sound.memory.database.DataSource;

/**
 * Splash screen that builds DataSource off the main thread, then opens MainAppActivity and
 * finishes itself.
 */
public class StartAppActivity extends Activity {

	private StartAppAsyncTask startAppAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_app_layout);
	}

	private void goToMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainAppActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Started once per screen: a resume before the task completes does not start a second one.
		if (startAppAsyncTask == null) {
			startAppAsyncTask = new StartAppAsyncTask();
			startAppAsyncTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A screen destroyed before its task completes, as on rotation, opens no main screen.
		if (startAppAsyncTask != null) {
			startAppAsyncTask.cancel(false);
		}
	}

	private class StartAppAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			DataSource.getInstance(getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			goToMainActivity();
		}
	}

}
