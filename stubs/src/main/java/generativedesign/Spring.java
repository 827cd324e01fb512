// Stand-in for the Spring class of the generativedesign Processing library, which no registry
// serves. Written from Ue3's calls alone: it pushes its two nodes apart or together towards its
// length, by its stiffness, and its damping works against the speed at which they part or close.
package generativedesign;

public class Spring {
	Node from, to;
	float length, stiffness, damping;

	public Spring(Node from, Node to) {
		this.from = from;
		this.to = to;
		from.springs++;
		to.springs++;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public void setStiffness(float stiffness) {
		this.stiffness = stiffness;
	}

	public void setDamping(float damping) {
		this.damping = damping;
	}

	public void update() {
		float dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
		float d = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (d == 0) {
			return;
		}
		float parting = ((to.velocityX - from.velocityX) * dx + (to.velocityY - from.velocityY) * dy
				+ (to.velocityZ - from.velocityZ) * dz) / d;
		float f = (stiffness * (d - length) + damping * parting) / d;
		from.push(dx, dy, dz, f);
		to.push(dx, dy, dz, -f);
	}
}
