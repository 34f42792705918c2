/*
 * Supplies ExoPlayer data source factories from one lazily created shared instance. setApplication
 * must run before createDataSourceFactory, because the stored application is the context handed to
 * DefaultDataSourceFactory, which wraps an HTTP factory built with the same bandwidth meter.
 */
package app.videoplayer;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class DataSourceProvider {

  public static DataSourceProvider instance;

  public Application application;

  /**
   * The instance is made on the first call and returned unchanged after that, so any application
   * set on it is seen by every caller.
   */
  public static DataSourceProvider getInstance() {
    if (instance == null) {
      instance = new DataSourceProvider();
    }
    return instance;
  }

  /**
   * The meter is passed as the transfer listener, and callers pass null to keep these loads out of
   * the estimate.
   */
  public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    return new DefaultHttpDataSourceFactory("SamplePlayer", bandwidthMeter);
  }

  public void setApplication(Application application) {
    this.application = application;
  }

  public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
    return new DefaultDataSourceFactory(application, bandwidthMeter,
        createHttpDataSourceFactory(bandwidthMeter));
  }
}
