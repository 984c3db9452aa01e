/*
 * Routes media items to playback and provides small view helpers. The open functions first call
 * getMediaPlayers, whose list always holds one player entry at index 0 and another at index 1.
 * When the chosen external player is installed, the stream URL goes to that app through openWith.
 * Otherwise the in-app player activity starts with a "type" code, "paths" as title/URL pairs and,
 * for playlists, "currentIndex". The remaining helpers build a custom toast, offer a store install
 * dialog, switch visibility, format durations, pick subtitles and animate a view's width in or
 * out, with an optional view's left padding moving the opposite way.
 */
package com.brabetor.ltq.settings2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.puretv.R
import com.brabetor.ltq.activity.LivePlayerActivity
import com.brabetor.ltq.activity.VodPlayerActivity
import com.brabetor.ltq.model.DownloadItem
import com.brabetor.ltq.models.SubtitleTrackItem
import com.brabetor.ltq.dialogs.AlertDialogFragment
import com.brabetor.ltq.dialogs.SubtitleTrackDialog
import app.data.model.entity.ChannelRepository
import app.media.data.model.Epg
import app.core.data.model.Episode
import app.data.local.model.MovieItem
import app.shared.core.model.UserInfo
import lib.media.player.PlayerController
import java.io.File

// shows or hides the view, applying the given alpha
val visibilityAction: (View, Boolean, Float) -> Unit = { view, show, alpha ->
    view.alpha = alpha
    if (show) view.makeVisible() else view.makeInvisible()
}


/**
 * Uses the launch intent as the installed test, so an installed package with no launcher entry
 * counts as not installed.
 */
fun Context.isAppInstalled(pkgName: String): Boolean {
    return packageManager?.getLaunchIntentForPackage(pkgName) != null
}
fun String.isValidFile(): Boolean {
    // The inner return leaves the function directly with the exists-and-is-file result; only a
    // thrown exception, such as a security error, reaches getDefault and yields false.
    return runCatching {
        File(this).let {
            return it.exists() && it.isFile()
        }
    }.getOrDefault(false)

}

fun MovieItem.openStreamInPlayer(
    context: Context,
    selectedPlayer: String,
    user: UserInfo,
    serverInfo: ChannelRepository
) {
    // The list always has at least two entries, so indexes 0 and 1 below cannot go out of range.
    val mediaPlayers = context.getMediaPlayers()
    // A selected external player that is not installed drops through to the in-app player rather
    // than failing.
    when {
        selectedPlayer == "VLC" && context.isAppInstalled(mediaPlayers[1].packageName) -> {

            context.openWith(getStreamUrl(user,serverInfo),mediaPlayers[1].packageName);
        }
        selectedPlayer == "MX" && context.isAppInstalled(mediaPlayers[0].packageName) -> {
            context.openWith(getStreamUrl(user,serverInfo),mediaPlayers[0].packageName);
           return;
        }
        else -> {
           // Any type other than "movie" or "live" matches no branch, so nothing is opened.
           when(type){
               "movie"->{
                   val intent = Intent(context, VodPlayerActivity::class.java).apply {
                       putExtra("type",0) //for movie
                       // Type 0 sends a single title/URL pair; the player activity reads the same
                       // "paths" key for every type.
                       putExtra("paths", arrayListOf(Pair(name, getStreamUrl(user,serverInfo))))
                   }
                   context.startActivity(intent)
               }

               "live"->{
                   val intent = Intent(context, LivePlayerActivity::class.java).apply {
                       // The live player receives only the stream id and builds its own source
                       // from it.
                       putExtra("stream",streamId)
                   }
                   context.startActivity(intent)
               }
           }



        }

    }


}

fun List<Episode>.open(
    context: Context,
    selectedPlayer: String,
    user: UserInfo,
    serverInfo: ChannelRepository,
    selectedIndex: Int
) {
    val mediaPlayers = context.getMediaPlayers()
    when {
        // External players get only the selected episode's URL, while the in-app player below gets
        // the whole list.
        selectedPlayer == "VLC" && context.isAppInstalled(mediaPlayers[1].packageName) -> {

            context.openWith(get(selectedIndex).getStreamUrl(user,serverInfo),mediaPlayers[1].packageName);
        }
        selectedPlayer == "MX" && context.isAppInstalled(mediaPlayers[0].packageName) -> {
            context.openWith(get(selectedIndex).getStreamUrl(user,serverInfo),mediaPlayers[0].packageName);
            return;
        }
        else -> {
            // Every episode is mapped in order, so list positions match the receiver's indexes and
            // selectedIndex keeps pointing at the same episode.
            val list:ArrayList<Pair<String,String>> = arrayListOf();
            list.addAll(  map {
                Pair(it.title,it.getStreamUrl(user,serverInfo))
            })
            val intent = Intent(context, VodPlayerActivity::class.java).apply {
                putExtra("type",1) //play playlist
                putExtra("paths", list)
                // Type 1 plus currentIndex tells the player to start mid-playlist; for example,
                // selectedIndex 2 starts at the third pair.
                putExtra("currentIndex",selectedIndex)
            }
            context.startActivity(intent)





        }

    }


}



fun Epg.openFileInPlayer(
    context: Context,
    selectedPlayer: String = "",
    user: UserInfo,
    serverInfo: ChannelRepository,
    direct:Boolean,
   movie: MovieItem? =null,
    extension: String = "ts"
) {
    val mediaPlayers = context.getMediaPlayers()
    when {
        selectedPlayer == "VLC" && context.isAppInstalled(mediaPlayers[1].packageName) -> {
         // The non-null assertion throws if no stream URL can be built for this programme.
         val source = this.getStreamUrl(serverInfo, user, movie, extension)!!

            context.openWith(source,mediaPlayers[1].packageName);
        }
        selectedPlayer == "MX" && context.isAppInstalled(mediaPlayers[0].packageName) -> {
            val source = this.getStreamUrl(serverInfo, user, movie, extension)!!
            context.openWith(source,mediaPlayers[0].packageName);
            return;
        }
        else -> {
            // The direct flag picks between the stored filePath (type 2) and a URL built from the
            // server, user and extension (type 3).
            if(direct){
                val intent = Intent(context, VodPlayerActivity::class.java).apply {
                    putExtra("paths", arrayListOf(Pair(title, filePath)))
                    putExtra("type",2) //for direct source
                }
                context.startActivity(intent)
            }else {
                val intent = Intent(context, VodPlayerActivity::class.java).apply {
                    // The extension defaults to "ts" unless the caller passes another container.
                    putExtra("paths", arrayListOf(Pair(title, getStreamUrl(serverInfo, user, movie, extension))))
                    putExtra("type",3) //for stream url
                }
                context.startActivity(intent)
            }





        }

    }


}

/**
 * Inflates R.layout.toast_layout and fills its icon, title and message views; the caller must
 * still call show().
 */
fun createToast(
    context: Context,
    title: String, msg: String, icon: Int
): Toast {

    val toast = Toast(context)
    val toastView =  LayoutInflater.from(context).inflate(R.layout.toast_layout, null, false)

    val iconImage = toastView.findViewById(R.id.icon) as ImageView
    iconImage.setImageResource(icon);
    val titleText = toastView.findViewById(R.id.title) as TextView
    titleText.text = title
    val message = toastView.findViewById(R.id.message) as TextView
    message.text = msg
    // Anchors the toast to the top-end corner with no offset.
    toast.setGravity(Gravity.TOP or Gravity.END,0,0)
    toast.view = toastView;

    toast.duration = Toast.LENGTH_LONG

    return toast;

}


/**
 * Uses childFragmentManager, so the dialog is tied to this fragment's lifecycle.
 */
fun Fragment.showInstallDialog(appItem: DownloadItem) {
    val builder = AlertDialogFragment.Builder(childFragmentManager)
    builder.setTitle("Install ${appItem.name}")
    builder.setCancelable(true)
    builder.setMessage("${appItem.name} not installed on your device. \nDo you want to install ${appItem.name}?")
    builder.setButton1("Cancel") { dialog, _ -> dialog?.dismiss() }
    // If no activity can handle the store URL, the throwable is caught and an info toast is shown
    // instead of crashing.
    builder.setButton2("Install"){dialog, which ->
            dialog?.dismiss()
            try {
                val intent =  Intent(Intent.ACTION_VIEW, Uri.parse(appItem.storeUrl))
                startActivity(intent)
            }catch (ex:Throwable){
                ex.printStackTrace();
                // context!! assumes the fragment is still attached when the button is pressed.
                createToast(context!!,"INFO","App cannot be installed", R.drawable.ic_info).show()
            }

        }
    builder.show()
}

/**
 * The authority must match a FileProvider declared in the manifest, or getUriForFile throws; the
 * read-grant flag lets the target app open the content URI.
 */
fun Context.openFileWith(file:File,packageName:String){
    val intent =  Intent(Intent.ACTION_VIEW).apply {

        flags=Intent.FLAG_GRANT_READ_URI_PERMISSION
         setDataAndType(FileProvider.getUriForFile(this@openFileWith,"com.example.core",file), "video/*");
        setPackage(packageName)
    }

    startActivity(intent)
}

/**
 * setPackage limits resolution to that one app, so startActivity throws if the app cannot handle
 * the URI.
 */
fun Context.openWith(url:String,packageName:String){

    val intent =  Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(url.toUri(), "video/*");
        setPackage(packageName)
    }

    startActivity(intent)

}

/**
 * Index 0 holds one of two package variants, chosen by which one is installed; index 1 is fixed.
 */
fun Context.getMediaPlayers(url:String=""): List<DownloadItem> {

    return mutableListOf<DownloadItem>().apply {
        if (isAppInstalled("com.mxtech.videoplayer.pro")){
            add(DownloadItem(1,"MX Player","","com.mxtech.videoplayer.pro","https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.pro",""))
        }else{
            add(DownloadItem(1,"MX Player","","com.mxtech.videoplayer.ad","https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad",""))

        }
        // Store URLs in these entries are what showInstallDialog opens when the player is missing.
        add(DownloadItem(2,"VLC Player","","org.videolan.vlc","https://play.google.com/store/apps/details?id=org.videolan.vlc",""))

       // A third entry is appended only for one specific application id, so callers must not rely
       // on the list size beyond two.
       if ( packageName =="com.example.debug"){
           add(DownloadItem(2,"MPV","","is.xyz.mpv","https://play.google.com/store/apps/details?id=is.xyz.mpv",""))
       }


    }
}

/**
 * Returns the same view so calls can be chained.
 */
fun View.makeVisible():View{

    return this.apply {
        visibility = View.VISIBLE
    }
}

/**
 * INVISIBLE and GONE both count as not visible.
 */
fun View.isVisible():Boolean{
    if(visibility == View.VISIBLE){
        return true;
    }
    return false;
}
fun View.makeGone():View{

    return this.apply {
        visibility = View.GONE
    }
}
fun View.makeInvisible():View{


    return this.apply {
        visibility = View.INVISIBLE
    }


}

/**
 * A null player yields an empty track list and selection 0, but the dialog still opens.
 */
fun showSubtitleSelector(player: PlayerController?,supportFragmentManager: FragmentManager){

    val subtitles = player?.subtitlesTrackList?.mapIndexed { index, it ->
        SubtitleTrackItem().apply {
            this.index = it.index
            title = it.title
        }
    }?.toMutableList() ?: mutableListOf()

    val  subtitleDialog = SubtitleTrackDialog.Companion.newInstance(
        subtitles,
        player?.selectedTrack ?: 0, {
            // Track index 0 is treated as the off choice and clears subtitles instead of selecting
            // a track.
            if(it.index==0){
                player?.clearSubtitleTrack()
            }else{
                player?.setSubtitleTrack(it.index)
            }

        })
    subtitleDialog.show(supportFragmentManager, null)

}

fun formatDuration(millis: Long):String{
    val sec = millis / 1000
    val min = sec / 60
    // Hours are not capped; for example, 3725000 ms gives sec 3725 and min 62, formatted as
    // "01:02:05".
    return String.format("%02d:%02d:%02d",min.div(60),min%60,sec%60)
}





/** fun that returns true if the View is a child of the provided
 *  ViewGroup
 */
fun View.isChildOf(view: ViewGroup): Boolean {
    // Counts the view itself or a direct child as a match before walking up.
    if (this === view || view.indexOfChild(this) >= 0) return true
    // Recurses through each ancestor ViewGroup until one is a child of the target, or until a
    // parent that is not a ViewGroup ends the walk with false.
    if (this.parent is ViewGroup) return (this.parent as? ViewGroup)?.isChildOf(view) == true
    else return false
}



/**
 * Shrinks the view from its current width to 0 while the padding view's left padding grows from 0
 * to that width, then sets the view to GONE.
 */
fun View.hideWithWidthAnimation(
    paddingView:View?
) {

    val animators = arrayListOf<Animator>()
    // Starts from the measured width, so calling this before layout animates from 0.
    val runViewWidthAnim= ValueAnimator.ofInt(width, 0)
    if(paddingView != null){
        val animator = ValueAnimator.ofInt(0,width).apply {
            addUpdateListener { valueAnimator ->
                paddingView.setPadding(valueAnimator.animatedValue as Int, paddingView.paddingTop, paddingView.paddingRight, paddingView.paddingBottom);
            }
        }
        animators.add(animator)

    }

    runViewWidthAnim.addListener(object :Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator?) {

        }

        // GONE is applied only at the end, so the view stays in layout while it shrinks.
        override fun onAnimationEnd(animation: Animator?) {
            makeGone();
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {

        }

    })

    // Rewrites the layout width on each frame and requests a new layout pass.
    runViewWidthAnim.addUpdateListener {
        layoutParams = layoutParams.apply { width = it.animatedValue as Int }
        requestLayout()
    }
    animators.add(runViewWidthAnim)

    val animSet = AnimatorSet()
    // The duration on the set applies to both animators, so width and padding move in step.
    animSet.duration = 200
    animSet.playTogether(animators)
    animSet.start()


}
/**
 * Mirrors hideWithWidthAnimation: width grows from 0 to targetWidth while the padding view's left
 * padding shrinks from targetWidth to 0.
 */
fun View.showWithWidthAnimation(
    targetWidth: Int,
    paddingView:View?,
    onAnimationEnd:((Unit)->Unit)?
) {

    val animators = arrayListOf<Animator>()
    val runViewWidthAnim= ValueAnimator.ofInt(0, targetWidth)
    if(paddingView != null){
        val animator = ValueAnimator.ofInt(targetWidth,0).apply {
            addUpdateListener { valueAnimator ->
                paddingView.setPadding(valueAnimator.animatedValue as Int, paddingView.paddingTop, paddingView.paddingRight, paddingView.paddingBottom);
            }
        }
        animators.add(animator)

    }

    runViewWidthAnim.addListener(object :Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator?) {
            // Becomes visible at the first frame, when the width is still 0, so nothing shows at
            // full size early.
            makeVisible()

        }

        override fun onAnimationEnd(animation: Animator?) {
          // The optional callback runs only after the width animation ends and receives Unit.
          onAnimationEnd?.let {
              it.invoke(Unit);
          }
        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationRepeat(animation: Animator?) {

        }

    })
    runViewWidthAnim.addUpdateListener {
        layoutParams = layoutParams.apply { width = it.animatedValue as Int }
        requestLayout()
    }
    animators.add(runViewWidthAnim)


    val animSet = AnimatorSet()
    animSet.duration = 200
    animSet.playTogether(animators)
    animSet.start()


}
