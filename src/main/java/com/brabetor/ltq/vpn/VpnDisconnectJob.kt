package com.brabetor.ltq.vpn

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import de.blinkt.openvpn.core.VPNLaunchHelper
import de.blinkt.openvpn.core.VpnStatus

/**
 * Ends the Smart Switch VPN once the time it was given is over. HomeActivity schedules it when the
 * VPN connects and cancels it (tag [TAG]) when the VPN disconnects.
 */
class VpnDisconnectJob : Job() {

    override fun onRunJob(params: Params): Result {
        if (VpnStatus.isVPNActive()) {
            VPNLaunchHelper.stopOpenVpn()
        }
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "vpn-job"

        /** Runs the job exactly [delayMs] ms from now; returns the job id. */
        fun schedule(delayMs: Long): Int {
            return JobRequest.Builder(TAG).setExact(delayMs).build().schedule()
        }
    }
}
