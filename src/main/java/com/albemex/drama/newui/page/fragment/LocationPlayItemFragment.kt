/*
 * Plays one short video in a fragment through a TTVideoEngine drawn onto a TextureView, with a
 * cover image, loading view, error layout, play button and seek bar around it. onCreate reads the
 * arguments written by newInstance, and onViewCreated wires up the views and the engine callback.
 * Playback starts once the texture surface is available and the page is resumed. Engine state
 * changes drive the overlays and are forwarded to a ShortPlayDetailPageListener, but only while
 * this page is resumed and attached. A parent controls playback through postProgress, pausePlay,
 * startPlay, setVideoSpeed and setAutoPlay, and every instance shares one speed through
 * globalSpeed.
 */
package com.albemex.drama.newui.page.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.binding.LocationPlayItemBinding
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.google.gson.Gson
import com.albemex.drama.R
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineCallback
import com.ss.ttvideoengine.source.DirectUrlSource
import com.ss.ttvideoengine.utils.Error

class LocationPlayItemFragment : Fragment() {
    private var listener: PSSDK.ShortPlayDetailPageListener? = null
    private var shortPlay: ShortPlay? = null
    /**
     * Filled from the arguments in onCreate; while videoUrl is empty, the surface callback returns
     * without loading anything.
     */
    private var vid: String = ""
    private var coverImage: String = ""
    private var videoUrl: String = ""
    /**
     * Overwritten in onCreate by Bundle.getInt, which yields 0 when the key is absent; it is
     * passed to every listener call so the page can be told apart.
     */
    private var index: Int = 1
    /**
     * True only between onResume and onPause; it gates listener delivery, starting playback from
     * the surface callback, and the pause inside the playing state.
     */
    private var pageResumed = false
    lateinit var binding: LocationPlayItemBinding
    /**
     * Holds the placeholder 1 until the player reports a length in milliseconds; the checks > 1,
     * <= 10 and > 10 elsewhere all test against that placeholder.
     */
    private var duration = 1
    /**
     * Set true on error so that later paused or stopped states keep the play button hidden while
     * the error layout shows; cleared on playing, on load state 1, on retry and by setupPlayer.
     */
    private var paused = false
    /**
     * Set when the surface is ready or by setAutoPlay, so that onResume knows to resume playback.
     */
    private var autoPlay = false
    /**
     * Kept so the surface can be released when a new texture replaces it and in onDestroy.
     */
    private var playSurface: Surface? = null
    /**
     * Created on first use with requireContext(), so that first use must happen while the fragment
     * is attached; setupPlayer, called from onViewCreated, normally touches it first.
     */
    private val player by lazy { TTVideoEngine(requireContext(), 0) }

    companion object {
        /**
         * Shared by all instances: setVideoSpeed writes it, and every play path reapplies it, so a
         * speed picked on one page carries to the next.
         */
        var globalSpeed: Float = 1.0f
        fun newInstance( vid: String,coverImage: String,videoUrl: String,index:Int,json: String): LocationPlayItemFragment {
            val fragment = LocationPlayItemFragment()
            val args = Bundle()
            // These keys must match the ones read back in onCreate.
            args.putString("param1",vid)
            args.putString("param2",coverImage)
            args.putString("param3",videoUrl)
            args.putInt("param5",index)
            args.putString("ARG_JSOn", json)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            vid = it.getString("param1")?:""
            coverImage = it.getString("param2")?:""
            videoUrl = it.getString("param3")?:""
            index = it.getInt("param5")
            try {
                // A malformed argument throws and is swallowed, and an empty one gives null;
                // either way shortPlay stays null and the listener calls receive null.
                shortPlay = Gson().fromJson(it.getString("ARG_JSOn")?:"", ShortPlay::class.java)
            }catch (e:Exception){}

        }
        // Clears the shared auto-next flag so that the first playing state afterwards reports
        // onShortPlayPlayed.
        LocationPlayListFragment.setAutoNextEnabled(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LocationPlayItemBinding.inflate(inflater,container, false)
        return binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        // The engine is paused, stopped and released before the surface it drew into is released.
        player.pause()
        player.stop()
        player.release()
        playSurface?.release()
        playSurface = null
    }
    override fun onPause() {
        super.onPause()
        pageResumed = false
        player.pause()
    }
    override fun onResume() {
        super.onResume()
        pageResumed = true
        if (autoPlay){
            // Speed is reapplied because another page may have changed globalSpeed while this one
            // was paused.
            player.setPlaybackParams(PlaybackParams().setSpeed(globalSpeed))
            player.play()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Unlike the surface callback, this starts playback whether or not the page is resumed.
     */
    fun playUrl(url: String) {
        videoUrl = url
        val source = DirectUrlSource.Builder()
            .setVid(vid)
            .addItem(
                DirectUrlSource.UrlItem.Builder()
                    .setUrl(videoUrl)
                    .setCacheKey(TTVideoEngine.computeMD5(videoUrl))
                    .build())
            .build()
        player.setStrategySource(source)
        player.setPlaybackParams(PlaybackParams().setSpeed(globalSpeed))
        player.play()
    }

    fun setupViews(){
        setupPlayer()
        context?.let {
          Glide.with(it).load(coverImage).placeholder(R.mipmap.purple_bg_cover_position).into(binding.coverIv)
        }
        binding.restartText.setOnClickListener {
            // Retry hides the error layout and clears paused, so later paused or stopped states
            // can show the play button again.
            binding.errLayout.visibility = View.GONE
            paused = false
            player.play()
        }
        binding.fgText.setOnClickListener {
            // A visible play button stands for the paused state, so a tap plays; otherwise the tap
            // pauses.
            if (binding.playButton.visibility == View.VISIBLE){
                if (!isPlayBlocked()){
                    player.play()
                }
            }else{
                player.pause()
            }
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, change: Boolean) {
                if (change && duration > 1){
                    // duration is in milliseconds once read from the player, and progress is a percent
                    // from 0 to 100. The division happens first, so 95000 ms at 50% seeks to 950 *
                    // 50 = 47500 ms. The duration > 1 check skips seeking while duration still
                    // holds its placeholder of 1.
                    player.seekTo(duration/100 * progress){

                    }
                    // Playback resumes after every user seek, even if the video was paused.
                    player.play()
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun setupPlayer(){
        binding.loadingView.visibility = View.VISIBLE
        paused = false
        player.setDisplayMode(binding.playView,0)
        player.setVideoEngineCallback(object : VideoEngineCallback{
            override fun onPlaybackStateChanged(ttVideoEngine: TTVideoEngine?, status: Int) {
                super.onPlaybackStateChanged(ttVideoEngine, status)
                when(status){
                    // paused
                    2 ->{
                        // Skipped when paused is set, for example after an error, so the play
                        // button does not cover the error layout.
                        if (!paused){
                            binding.playButton.visibility = View.VISIBLE
                        }
                        getListener()?.onVideoPlayStateChanged(shortPlay, index, 2)
                    }

                    // playing
                    1 -> {
                        binding.loadingView.visibility = View.GONE
                        paused = false
                        binding.coverIv.visibility = View.GONE
                        if (!isPageResumed()){ //页面在后台
                            player.pause()
                        }else if (isPlayBlocked()) {
                            player.pause()
                        }else{
                            // onShortPlayPlayed goes out only when the shared flag reads false,
                            // and the flag is then set true.
                            if (!LocationPlayListFragment.isAutoNextEnabled()){
                                LocationPlayListFragment.setAutoNextEnabled(true)
                                getListener()?.onShortPlayPlayed(shortPlay,index)
                            }
                            getListener()?.onVideoPlayStateChanged(shortPlay, index, 1)
                            binding.playButton.visibility = View.GONE
                            binding.errLayout.visibility = View.GONE
                        }
                        // The length is read on a playing state only while duration still holds a
                        // value up to 10, so a larger value given through setDuration is never
                        // overwritten.
                        if (duration <= 10){
                            duration = player.duration
                        }
                    }

                    // error
                    3 -> {
                        binding.playButton.visibility = View.GONE
                        binding.errLayout.visibility = View.VISIBLE
                        // Marks the failure so the stopped and paused branches leave the play
                        // button hidden.
                        paused = true
                    }

                    // stopped
                    0 -> {
                        if (!paused){
                            binding.playButton.visibility = View.VISIBLE
                        }
                    }

                }
            }
            override fun onPrepare(engine: TTVideoEngine?) {
                super.onPrepare(engine)
            }
            override fun onLoadStateChanged(ttVideoEngine: TTVideoEngine?, state: Int) {
                super.onLoadStateChanged(ttVideoEngine, state)
               if (state == 1){
                   paused = false
               }
            }
            override fun onError(error: Error?) {
                super.onError(error)
                // When the engine gives no error object, code -101 and a fixed text are reported
                // instead.
                getListener()?.onPlayFailed(PSSDK.ErrorInfo(error?.code?:-101,error?.description?:"unkonw"))
            }
            override fun onBufferStart(reason: Int, afterFirstFrame: Int, action: Int) {
                super.onBufferStart(reason, afterFirstFrame, action)
                binding.loadingView.visibility = View.VISIBLE

            }
            override fun onBufferEnd(code: Int) {
                super.onBufferEnd(code)
                binding.loadingView.visibility = View.GONE
            }
            override fun onCompletion(engine: TTVideoEngine?) {
                super.onCompletion(engine)
                getListener()?.onVideoPlayCompleted(shortPlay,index)
                // Only a page that is resumed and attached reports auto-play done, and only to a
                // DiscoverItemFragment parent; any other parent is ignored.
                if (isPageResumed() && isAdded()){
                    try {
                        if (parentFragment is DiscoverItemFragment){
                            (parentFragment as DiscoverItemFragment).reportAutoPlayDone(shortPlay?.id,index)
                        }
                    }catch (e:Exception){}
                }
            }
        })
        binding.playView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener{
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
                if (videoUrl.isEmpty())return
                // Posting defers the engine setup to the view's message queue instead of running
                // it inside the texture callback.
                binding.playView.post {
                    autoPlay = true
                    val newSurface = Surface(surface)
                    player.setSurface(newSurface)
                    // The old surface is released only after the engine has been handed the new
                    // one.
                    playSurface?.release()
                    playSurface = newSurface
                    val source = DirectUrlSource.Builder()
                        .setVid(vid)
                        .addItem(
                            DirectUrlSource.UrlItem.Builder()
                                .setUrl(videoUrl)
                                .setCacheKey(TTVideoEngine.computeMD5(videoUrl))
                                .build())
                        .build()
                    player.setStrategySource(source)
                    if (isPageResumed()){
                        player.setPlaybackParams(PlaybackParams().setSpeed(globalSpeed))
                        player.play()
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, w: Int, h: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
               // Returning true lets the TextureView release the SurfaceTexture itself; the
               // Surface wrapper is released separately in onDestroy.
               return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }

        })
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun getDuration(): Int {
        return duration
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    fun postProgress(){
        try {
            // duration > 10 means a real length has been read, so the division below never uses
            // the placeholder.
            if (isAdded() && duration > 10){
                binding.seekBar.post {
                    val currentMs = player.currentPlaybackTime
                    // The multiply happens first to keep integer precision: 30000 ms of 120000
                    // gives 3000000 / 120000 = 25.
                    binding.seekBar.progress = 100 * currentMs/duration
                    // Both times go to the listener as whole seconds; integer division truncates,
                    // so 119999 ms becomes 119.
                    getListener()?.onProgressChange(shortPlay, index, currentMs/1000, player.duration/1000)
                }
            }
        }catch (e:Exception){}
    }

    fun isPlayBlocked():Boolean{
        return false
    }
    fun setListener(listener: PSSDK.ShortPlayDetailPageListener?) {
        this.listener = listener
    }

    fun getListener(): PSSDK.ShortPlayDetailPageListener? {
        // Returns null unless the page is resumed and attached, so background pages send no
        // callbacks.
        return if (isPageResumed() && isAdded()) {
            try {
                listener
            } catch (e:Exception){
              null
            }
        }else{
            null
        }
    }

    fun isPageResumed(): Boolean {
        return pageResumed
    }

    /**
     * Guarded by isAdded so a detached page does not touch the engine; failures are swallowed.
     */
    fun pausePlay() {
        try {
            if (isAdded()){
                player.pause()
            }
        }catch (e:Exception){}
    }
    fun setVideoSpeed(speed:Float){
        try {
            if (isAdded()){
                // The shared speed is stored before it is applied, so other pages pick it up on
                // their next play.
                globalSpeed = speed
                player.setPlaybackParams(PlaybackParams().setSpeed(speed))
            }
        }catch (e:Exception){}

    }
    fun startPlay() {
        try {
            if (isAdded()){
                player.setPlaybackParams(PlaybackParams().setSpeed(globalSpeed))
                player.play()
            }
        }catch (e:Exception){}
    }

    fun isPaused():Boolean{
        return paused
    }
    /**
     * Only marks the page for resuming in onResume; it does not start playback itself.
     */
    fun setAutoPlay(play:Boolean){
        this.autoPlay = play

    }
    fun getIndex():Int{
        return index
    }
}
